$(function() {
	var D = jsRoutes.controllers.Drives, drive = $('#mainview').attr('data-drive'), $d = $('#ds-details'), fail = app.fail($('#ds-error'), drive);
	function v(n) { return $d.find('[name=' + n + ']'); }
	function done() { $('#ds-error').hide(); $('.ds-add input').val(''); $('#ds-success').text(Messages('drive.settings.page.saved')).show(); load(); }
	function list(t, a) {
		var $u = $('ul[data-type="' + t + '"]').empty();
		_.each(a, function(m) {
			$('<li>').text(m.email + (m.status ? ' (' + Messages('drive.settings.page.status.' + m.status) + ') ' : ' '))
				.append($('<a href="#">').text(Messages('drive.settings.page.remove')).attr('data-m', m.email)).appendTo($u);
		});
	}
	function load() {
		D.driveSettingsJson(drive).ajax({ success: function(r) {
			v('name').val(r.name); v('language').val(r.language); v('mailpolicy').val(r.mailPolicy); v('publishpolicy').val(r.publishPolicy); v('downloadpolicy').val(r.downloadPolicy);
			list('owners', r.owners); list('esafe.keys', r.esafeKeys);
			$('#ds-esafe').toggle(r.isEsafe); $('#ds-activate').toggle(!r.isEsafe);
			$('#ds-delete').toggle(r.canDelete);
		}, error: fail });
	}
	function member(method, t, m) { D.addRemoveMember(drive, method, t, m).ajax({ success: done, error: fail }); }
	$d.submit(function() {
		D.update(drive, v('name').val(), v('language').val(), v('mailpolicy').val(), v('publishpolicy').val(), v('downloadpolicy').val()).ajax({ success: done, error: fail });
		return false;
	});
	$('.ds-add').submit(function() { member('add', $(this).attr('data-type'), $(this).find('input').val()); return false; });
	$('.ds-members').on('click', 'a', function() { member('remove', $(this).closest('ul').attr('data-type'), $(this).attr('data-m')); return false; });
	$('#ds-activate button').click(function() { D.activateEsafe(drive).ajax({ success: done, error: fail }); });
	load();
});
