$(function() {
	var $m = $('#qsi-main'), drive = $m.attr('data-drive'), audit = $m.attr('data-audit') == '1', C = jsRoutes.controllers.Content, key = null;
	function load() {
		C.quickSharedItemsContent().ajax({ data: key ? { driveId: drive, basePath: '**quick_shared_items**', from: key } : { driveId: drive, basePath: '**quick_shared_items**' }, success: function(r) {
			var $b = $('#qsi-list tbody');
			_.each(r.items, function(it) {
				it.audit = audit && !it.status ? C.quickSharedItemsAudit(drive, it.timestamp).url : '';
				$b.append(_.template($('#qsi-row-template').html())(it));
			});
			key = r.previousItemKey;
			$('#qsi-more').toggle(!!key);
			$('#qsi-empty').toggle(!$b.children().length);
		}, error: app.fail($('#qsi-error'), drive) });
	}
	$('#qsi-more').click(function() { load(); return false; });
	load();
});
