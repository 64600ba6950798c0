$(function() {
	var view = $('#mainview'), drive = view.attr('data-drive'), uid = view.attr('data-uid');
	var series = [], last = '', colors = ['#08c', '#c00', '#090', '#f80', '#808', '#088'];
	var svg = document.getElementById('follow-chart'), W = 900, H = 400;

	function draw() {
		var x0 = Infinity, x1 = -Infinity, y0 = Infinity, y1 = -Infinity;
		_.each(series, function(s) { _.each(s.values, function(v) {
			x0 = Math.min(x0, v.x); x1 = Math.max(x1, v.x); y0 = Math.min(y0, v.y); y1 = Math.max(y1, v.y);
		}); });
		$(svg).empty();
		$('#follow-legend').empty();
		_.each(series, function(s, i) {
			var pts = _.map(s.values, function(v) {
				return ((v.x - x0) / ((x1 - x0) || 1) * (W - 20) + 10) + ',' + (H - 10 - (v.y - y0) / ((y1 - y0) || 1) * (H - 20));
			});
			var line = document.createElementNS('http://www.w3.org/2000/svg', 'polyline');
			line.setAttribute('points', pts.join(' '));
			line.setAttribute('fill', 'none');
			line.setAttribute('stroke', colors[i % colors.length]);
			svg.appendChild(line);
			$('<li>').css('color', colors[i % colors.length]).text(s.name).appendTo('#follow-legend');
		});
	}

	function poll() {
		jsRoutes.controllers.ObjectKeys.followData(drive, uid, last).ajax({
			success: function(data) {
				_.each(data.series, function(s, i) {
					if (series[i]) series[i].values = series[i].values.concat(s.values); else series[i] = s;
				});
				last = data.last || last;
				draw();
				setTimeout(poll, 5000);
			},
			error: function(xhr) {
				var err = {};
				try { err = JSON.parse(xhr.responseText); } catch (e) {}
				$('#follow-error').text(err.error || Messages('follow.data.error')).show();
			}
		});
	}
	poll();
});
