/*
 * Callback that receives the chart Point passed on a click.
 */
package com.beltetix.health.widget.linechart;

import com.beltetix.health.widget.linechart.data.Point;

public interface FancyChartPointListener {

	public void onClick(Point point);
}
