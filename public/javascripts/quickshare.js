$(function() {
	var C = jsRoutes.controllers.Content, $e = $('#qs-error'), $i = $('#qs-info');
	function drive() { return $('#qs-drive').val(); }
	function items() { $('#qs-items').attr('href', C.quickSharedItems(drive()).url); }
	$('#qs-drive').change(items);
	items();
	$('#qs-send').click(function() {
		var d = drive(), fs = $('#qs-files')[0].files, to = $('#qs-recipients').val(), i = 0, fail = app.fail($e, d),
			t = new Date(), ts = $('#qs-main').attr('data-id') + '-' + ('0' + t.getHours()).slice(-2) + ('0' + t.getMinutes()).slice(-2) + ('0' + t.getSeconds()).slice(-2),
			folder = '**quick_shared_items**/' + ts;
		function ko(x) { $i.hide(); fail(x); }
		$e.hide(); $('#qs-success').hide();
		if (!fs.length) { $e.text(Messages('quickshare.page.nofiles')).show(); return false; }
		C.checkEmailsList().ajax({ data: { emails: to }, success: function next() {
			if (i < fs.length) {
				$i.text(Messages('quickshare.page.uploading', fs[i].name)).show();
				return app.upload(d, folder, fs[i++], next, ko);
			}
			$i.text(Messages('quickshare.page.finalizing')).show();
			C.quickShareFinalize().ajax({ data: { driveId: d, folderPath: folder, recipients: to, message: $('#qs-message').val(), timestamp: ts }, success: function() {
				$i.hide(); $('#qs-success').show(); $('#qs-files,#qs-recipients,#qs-message').val('');
			}, error: ko });
		}, error: ko });
		return false;
	});
});
