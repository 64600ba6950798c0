$(function() {
	var $m = $('#mainview'), $f = $('#keys-backup-form');
	(function poll() {
		jsRoutes.controllers.Keys.status($m.attr('data-request'), $m.attr('data-seccode')).ajax({ success: function(r) {
			if (r.status == 'pending') return setTimeout(poll, 2000);
			if ($f.length) $f.submit(); else location.href = $m.attr('data-done');
		}, error: function(x) { app.fail($('#keys-attach-status').attr('class', 'alert alert-error'))(x); } });
	})();
});
