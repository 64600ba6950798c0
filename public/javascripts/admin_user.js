$(function() {
	var A = jsRoutes.controllers.Admin, $b = $('#admin-details-holder tbody'), row = _.template($('#admin-user-detail-template').html()),
		edit = _.template($('#admin-user-edit-template').html()), fail = app.fail($('#admin-error'));
	function load() {
		$('#admin-loading').show();
		A.userListJSon().ajax({ success: function(us) {
			$('#admin-loading').hide();
			$b.empty();
			_.each(us, function(u) {
				var $r = $('<tr>').html(row(u)).appendTo($b);
				$r.find('.edit-user-btn').click(function() { dlg('edit', u); return false; });
				$r.find('.del-user-btn').click(function() {
					if (confirm(Messages('admin.user.page.delete.confirm', u.email))) A.userDel().ajax({ data: { email: u.email }, success: load, error: fail });
					return false;
				});
			});
			$('#admin-details-holder').show();
		}, error: function(x) { $('#admin-loading').hide(); fail(x); } });
	}
	function dlg(mode, u) {
		var d = _.extend({ mode: mode, email: '', firstName: '', lastName: '' }, u);
		d.role = d.role || '';
		var $m = $($.trim(edit(d))).appendTo($('#modal-dialog-holder').empty()).modal();
		$m.find('.save').click(function() {
			var $e = $m.find('.edit-error-message').hide(), $w = $m.find('.edit-waiting-message').show(), q = $m.find('form').serialize();
			if (mode == 'edit') q += '&email=' + encodeURIComponent(d.email);
			(mode == 'edit' ? A.userUpd() : A.userAdd()).ajax({ data: q, success: function() {
				$w.hide(); $m.find('.save').hide(); $m.find('.edit-success-message').show(); load();
			}, error: function(x) { $w.hide(); app.fail($e)(x); } });
			return false;
		});
	}
	$('.add-user-btn').click(function() { dlg('add'); return false; });
	load();
});
