$(function() {
	$('#drivelist-create').submit(function() {
		jsRoutes.controllers.Drives.createAjax().ajax({ data: $(this).serialize(), success: function() { location.reload(); }, error: app.fail($('#drivelist-create-error')) });
		return false;
	});
});
