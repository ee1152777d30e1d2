/*
 * Static drawing constants shared across the program: an etched border, one color for each fold
 * kind, and the strokes for valley lines, mountain lines and arrows.
 */
package odas;

import java.awt.BasicStroke;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class Config{

	public static final Border border = BorderFactory.createEtchedBorder();

	//折り筋描画用の色
	public static final Color COLOR_MOUNTAIN = Color.RED;
	public static final Color COLOR_VALLEY = Color.GREEN;
	public static final Color COLOR_INSIDEREVERSE = Color.BLUE;
	public static final Color COLOR_OUTSIDEREVERSE = Color.CYAN;
	public static final Color COLOR_OPENSINK = Color.MAGENTA;
	public static final Color COLOR_CLOSEDSINK = Color.ORANGE;

	//折り筋描画用の線分
	static float thickness = 1.5F;
	/**
	 * A one-value dash pattern is used for both the drawn and the skipped length, so valley lines
	 * alternate 5 units on and 5 off.
	 */
	static float[] dash1 = {5.0f};
	/**
	 * Mountain lines repeat 10 on, 3 off, 2 on, 3 off, which gives a dash-dot line.
	 */
	static float[] dash2 ={10.0f, 3.0f, 2.0f, 3.0f};
	/**
	 * Both dashed strokes use a miter limit of 3.0 and a dash phase of zero.
	 */
	public static final BasicStroke STROKE_VALLEY = new BasicStroke(thickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 3.0f, dash1, 0.0f);
	public static final BasicStroke STROKE_MOUNTAIN = new BasicStroke(thickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 3.0f, dash2, 0.0f);
	public static final BasicStroke STROKE_ARROW = new BasicStroke(thickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER);
	public static final int ARROW_HEADSIZE = 15;
	public static final int ARROW_HEADANGLE = 20;

}
