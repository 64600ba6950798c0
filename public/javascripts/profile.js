$(function() {
	var A = jsRoutes.controllers.Application, $l = $('#profile-loading').show();
	function T(id, d) { return _.template($('#' + id).html())(d); }
	A.profileJson().ajax({ success: function(c) {
		$l.hide();
		$('#profile-details-holder').html(T('profile-details-template', c));
		$('#country').append($('#country-list-template').html()).val(c.country || '');
		$('#profile-details-form').submit(function() { return app.post(A.profileUpdate(), $(this)); });
		$('#profile-password-form').submit(function() { var $f = $(this); return app.post(A.passwordUpdate(), $f, function() { $f[0].reset(); }); });
		$('#profile-voucher-form').submit(function() { return app.post(A.voucher(), $(this), function() { location.reload(); }); });
	}, error: function(x) { $l.hide(); app.fail($('#profile-error'))(x); } });
	function branding(msg) {
		A.brandingJson('').ajax({ success: function(b) {
			var css = {}, ok = function() { branding(true); };
			_.each(b.cssValues || [], function(kv) { css[kv.key] = kv.value; });
			var $h = $('#branding-details-holder').html(T('branding-details-template', _.extend(b, { css: css }))), f = app.fail($('#branding-error')),
				fail = function(x) { $('#branding-success').hide(); f(x); };
			if (msg) $('#branding-success').text(Messages('app.saved')).show();
			$h.find('.branding-logo-form').submit(function() {
				A.brandingLogoUpload($(this).attr('data-type')).ajax({ data: new FormData(this), processData: false, contentType: false, success: ok, error: fail });
				return false;
			});
			$h.find('.branding-logo-remove').click(function() { A.brandingLogoRemove($(this).closest('form').attr('data-type')).ajax({ success: ok, error: fail }); return false; });
			$('#branding-colors-form').submit(function() { A.brandingColorsUpdate().ajax({ data: $(this).serialize(), success: ok, error: fail }); return false; });
			$h.find('.branding-colors-reset').click(function() { A.brandingColorsUpdate().ajax({ data: { reset: '1' }, success: ok, error: fail }); return false; });
		}, error: app.fail($('#profile-error')) });
	}
	if ($('#profile-settings').attr('data-branding') == '1') branding(); else $('#branding-disallowed-holder').show();
});
