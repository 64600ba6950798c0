$(function() {
	$('#dd-form').submit(function() {
		jsRoutes.controllers.Drives.deleteDo().ajax({ data: $(this).serialize(), success: function() { location.href = jsRoutes.controllers.Drives.index().url; }, error: app.fail($('#dd-error')) });
		return false;
	});
});
