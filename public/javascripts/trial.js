$(function() {
	var A = jsRoutes.controllers.Application, $f = $('#mainview-step1 form');
	$('#country').append($('#country-list-template').html());
	app.fill($f);
	app.tostep1 = function() { $('#mainview').hide(); $('#mainview-step1').show(); };
	$f.submit(function() {
		var $e = $f.find('.save-error-message').hide(), $w = $f.find('.save-waiting-message').show();
		A.doTrial().ajax({ data: $f.serialize(), success: function() { $('#mainview-step1').hide(); $('#mainview-step2').show(); },
			error: function(x) { $w.hide(); app.fail($e)(x); } });
		return false;
	});
});
