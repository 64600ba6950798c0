$(function() {
	var $f = $('#incomplete-form');
	$('#country').append($('#country-list-template').html());
	app.fill($f);
	$f.submit(function() {
		jsRoutes.controllers.Application.incompleteProfileDo().ajax({ data: $f.serialize(), success: function() { location.href = $f.attr('data-next'); }, error: app.fail($f.find('.alert-error').hide()) });
		return false;
	});
});
