$(function() {
	var drive = $('#drop-main').attr('data-drive'), fail = app.fail($('#drop-error'), drive);
	function send(fs) {
		var i = 0;
		$('#drop-error').hide();
		(function next() {
			if (i == fs.length) return;
			var f = fs[i++];
			app.upload(drive, '/', f, function() { $('<li>').text(Messages('demo.dropdirect.page.done', f.name)).appendTo('#drop-done'); next(); }, fail);
		})();
	}
	$('#drop-zone').on('dragover', function() { return false; }).on('drop', function(e) { send(e.originalEvent.dataTransfer.files); return false; });
	$('#drop-files').change(function() { send(this.files); });
});
