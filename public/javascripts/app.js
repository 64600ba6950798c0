window.app = window.app || {};
(function(app) {
	function d(v) { return v == null || v === '' ? null : new Date(/^\d+$/.test(v) ? +v : v); }
	function p(n) { return ('0' + n).slice(-2); }
	function ymd(t) { return t.getFullYear() + '-' + p(t.getMonth() + 1) + '-' + p(t.getDate()); }
	app.YobiHelper = { formatDate: function(v) { var t = d(v); return t && !isNaN(t) ? ymd(t) + ' ' + p(t.getHours()) + ':' + p(t.getMinutes()) : (v || ''); } };
	app.getYYYYMMDDFromTimestamp = function(v) { var t = d(v); return t && !isNaN(t) ? ymd(t) : (v || ''); };
	// Ajax error handler: sign-in page on 401, drive opening on 403, else the server's message in $e
	app.fail = function($e, drive) {
		return function(x) {
			if (x.status == 401) return location.href = '/login';
			if (x.status == 403 && drive) return location.href = jsRoutes.controllers.Application.closedSafe(drive).url;
			var r = {};
			try { r = JSON.parse(x.responseText) || {}; } catch (e) {}
			$e.text(r.error == 'UploadError' ? Messages('browse.upload.error') : r.error || Messages('error.internal')).show();
		};
	};
	// Upload one file to drive/path after the server's check; part name action//size//name//driveId//path
	app.upload = function(drive, path, f, done, fail) {
		jsRoutes.controllers.Content.checkUploadPossible(drive, path, f.size).ajax({ success: function() {
			var fd = new FormData();
			fd.append('//' + f.size + '//' + encodeURIComponent(f.name) + '//' + drive + '//' + encodeURIComponent(path), f);
			jsRoutes.controllers.FilesUpload.uploadFile().ajax({ data: fd, processData: false, contentType: false, success: done, error: fail });
		}, error: fail });
	};
	app.post = function(r, $f, done) {
		var $e = $f.find('.alert-error').hide(), $s = $f.find('.alert-success').hide();
		r.ajax({ data: $f.serialize(), success: function() { $s.text(Messages('app.saved')).show(); if (done) done(); }, error: app.fail($e) });
		return false;
	};
	// Fills a details form with the signed-in user's profile
	app.fill = function($f) {
		jsRoutes.controllers.Application.profileJson().ajax({ success: function(c) {
			var m = { firstname: c.firstName, lastname: c.lastName, vatnumber: c.vatNumber, vattype: c.vatType, rcsnumber: c.rcsNumber };
			_.each(['company', 'address', 'zip', 'city', 'country'], function(k) { m[k] = c[k]; });
			_.each(m, function(v, k) { if (v) $f.find('[name=' + k + ']').val(v); });
		} });
	};
})(window.app);
