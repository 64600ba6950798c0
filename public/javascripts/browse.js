$(function() {
	var $m = $('#browse-main'), drive = $m.attr('data-drive'), C = jsRoutes.controllers.Content, cur = '', canPublish = false, sel, det,
		$err = $('#browse-error'), fe = app.fail($err, drive);
	function fail(x) { $('#browse-info').hide(); fe(x); }
	app.isEsafe = $m.attr('data-esafe') == '1';
	function T(id, d) { return _.template($('#' + id).html())(d); }
	function $T(id, d) { return $($.trim(T(id, d))); }
	function join(p, n) { return p.replace(/\/$/, '') + '/' + n; }
	function info(t) { $err.hide(); $('#browse-info').text(t).show(); }
	function hash() { var h = location.hash.substring(1); try { return decodeURIComponent(h); } catch (e) { return h; } }
	function go(p) { if (p == hash()) list(p); else location.hash = p; }
	function modal(id, d) {
		var $d = $T(id, d).appendTo($('#modal-holder').empty()).modal();
		$d.on('hidden', function() { details(sel); });
		return $d;
	}

	function list(p, pick) {
		$err.hide();
		C.index(drive, p).ajax({ success: function(r) {
			var nodes = _.compact(r.nodeList), $b = $('#browse-list tbody').empty();
			cur = p; canPublish = r.canPublish;
			$('#browse-path').text(p || '/');
			_.each(nodes, function(n) {
				n.dl = jsRoutes.controllers.Links.createDLLinkAndDownload(drive, n.uid, encodeURIComponent(n.name), n.version).url;
				n.follow = jsRoutes.controllers.ObjectKeys.follow(drive, n.uid, p, n.name).url;
				$T('browse-row-template', n).data('n', n).appendTo($b);
			});
			$('#browse-empty').toggle(!nodes.length);
			if (pick) details(_.findWhere(nodes, { name: pick }));
		}, error: function(x) {
			var i = p.lastIndexOf('/');
			if (x.status == 400 && !pick && i >= 0) list(p.substring(0, i), p.substring(i + 1)); else fail(x);
		}});
	}

	function members(t, l) {
		l = l || [];
		var $d = $('#details-' + t).html(T('contentdetails-memberlist-template', { imgurl: '/assets/images/yb_' + t + '_small.png', title: Messages('browse.page.' + t), count: l.length, type: t }));
		_.each(l, function(m) { $d.find('.members-list').append(T('contentdetails-member-template', _.extend({ status: '' }, m))); });
		$d.find('.members-none').toggle(!l.length);
	}

	function details(n) {
		if (!n) return;
		sel = n;
		$('#details-none').hide(); $('#details-content').show(); $('#details-name').text(n.name);
		var $e = $('#details-error').hide(), folder = n.isFolder == '1';
		C.detailsByUid(drive, n.uid).ajax({ success: function(d) {
			det = d;
			$('#details-basic').html(T(folder ? 'contentdetails-folder-basic-template' : 'contentdetails-basic-template', d));
			members('readers', d.readers); members('writers', d.writers);
			$('#details-publish').toggle(!folder && canPublish);
			$('#details-history,#details-accesses').empty();
			if (folder) return;
			var $h = $('#details-history').html(T('contentdetails-historylist-template', {})).find('tbody'), a = d.accesses || [];
			_.each(d.history, function(h) {
				h.dlPath = jsRoutes.controllers.FilesDownload.downloadFile(drive, d.path || join(cur, n.name), n.name, h.version).url;
				$h.append(T('contentdetails-history-template', h));
			});
			var $a = $('#details-accesses').html(T('contentdetails-accesseslist-template', { atLeastOne: a.length > 0 })).find('tbody');
			_.each(a, function(x) { $a.append(T('contentdetails-access-template', x)); });
		}, error: app.fail($e, drive) });
	}

	function send($d, call, done) {
		var $e = $d.find('.manage-error-message,.publish-error-message').hide(), $w = $d.find('.manage-waiting-message,.publish-waiting-message').show(), f = app.fail($e, drive);
		call(function(r) { $w.hide(); $d.find('.manage-main,.publish-main,.modal-footer .btn-primary').hide(); $d.find('.manage-success-message,.publish-success-message').show(); if (done) done(r); },
			function(x) { $w.hide(); f(x); });
	}

	app.showAddMembers = function(t) {
		var $d = modal('contentdetails-member-add-template', { type: t });
		$d.find('.add-member').click(function() {
			var to = $d.find('.manage-members-to').val(), msg = $d.find('.manage-members-msg').val();
			send($d, function(ok, ko) {
				C.checkEmailsList().ajax({ data: { emails: to }, success: function() {
					C.addRemoveMember(drive, sel.uid, 'add', t, to, msg).ajax({ success: ok, error: ko });
				}, error: ko });
			}, function(r) {
				_.each(r.members || r, function(m) { $d.find('.manage-members-summary-list').append(T('contentdetails-member-add-result-template', _.extend({ status: '' }, m))); });
			});
			return false;
		});
	};

	app.showRevokeMembers = function(t) {
		var l = det[t] || [], $d = modal('contentdetails-member-revoke-template', { type: t });
		_.each(l, function(m) { $d.find('.manage-members-list').append(T('contentdetails-membermanage-user-template', _.extend({ local: '1' }, m))); });
		$d.find('.manage-members-none').toggle(!l.length);
		$d.find('.remove-member').toggle(l.length > 0).click(function() {
			var em = $d.find('.user-selector:checked').map(function() { return this.value; }).get();
			send($d, function(ok, ko) { C.addRemoveMember(drive, sel.uid, 'remove', t, em.join(','), '').ajax({ success: ok, error: ko }); }, function() {
				_.each(em, function(e) { $('<li>').text(e).appendTo($d.find('.manage-members-summary-list')); });
			});
			return false;
		});
	};

	$('#details-publish').click(function() {
		var $d = modal('contentdetails-publish-template', {});
		$d.find('#publish-recipients-list').text(_.pluck(det.readers || [], 'email').join(', '));
		$d.find('.publish').click(function() {
			send($d, function(ok, ko) { C.publish(drive, sel.uid, $d.find('.publish-msg').val()).ajax({ success: ok, error: ko }); });
			return false;
		});
		return false;
	});

	$('#browse-list').on('click', '.browse-open', function() {
		var n = $(this).closest('tr').data('n');
		if (n.isFolder == '1') go(join(cur, n.name)); else details(n);
		return false;
	}).on('click', '.browse-rename', function() {
		var n = $(this).closest('tr').data('n'), name = prompt(Messages('browse.page.rename.prompt'), n.name);
		if (name != null) C.rename(drive, n.uid, name).ajax({ success: function() { list(cur); info(Messages('browse.page.renamed', name)); }, error: fail });
		return false;
	}).on('click', '.browse-delete', function() {
		var n = $(this).closest('tr').data('n');
		if (confirm(Messages('browse.page.delete.confirm', n.name))) C.deleteItem(drive, n.uid).ajax({ success: function() { list(cur); info(Messages('browse.page.deleted', n.name)); }, error: fail });
		return false;
	}).on('click', 'tr', function() { details($(this).data('n')); });

	$('#browse-up').click(function() { go(cur.substring(0, cur.lastIndexOf('/'))); return false; });
	$('#browse-newfolder').click(function() {
		var name = $('#browse-foldername').val();
		C.createFolder(drive, join(cur, name)).ajax({ success: function() { $('#browse-foldername').val(''); list(cur); info(Messages('browse.page.folder.created', name)); }, error: fail });
		return false;
	});
	$('#browse-upload').change(function() {
		var fs = this.files, i = 0;
		(function next() {
			if (i == fs.length) { list(cur); info(Messages('browse.page.upload.done', i)); $('#browse-upload').val(''); return; }
			var f = fs[i++];
			info(Messages('browse.page.upload.pending', f.name));
			app.upload(drive, cur, f, next, function(x) { $('#browse-upload').val(''); fail(x); });
		})();
	});
	$(window).on('hashchange', function() { list(hash()); });
	list(hash());
});
