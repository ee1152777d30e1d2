/*
 * Describes one fold line drawn on the sheet: its two endpoints, its fold type and color, the
 * faces it folds, and an optional arrow. The type is derived from a color by identity against the
 * Config palette and mapped back to a Config stroke for drawing. getPriority scores the line's
 * angle against fixed directions and the document's last fold angle, so lines along preferred
 * angles rank higher. The copy constructor expects the folded faces to be copied first, since it
 * follows their copyTo links.
 */
package odas.geom;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.ArrayList;

import odas.Config;
import odas.ODAS;

public class FoldLine {
    /**
     * Reverse and sink types reuse the mountain or valley strokes in getStrokeFromType.
     */
    public final static int TYPE_NONE = 0;
    public final static int TYPE_MOUNTAIN = 1;
    public final static int TYPE_VALLEY = 2;
    public final static int TYPE_INSIDEREVERSE = 3;
    public final static int TYPE_OUTSIDEREVERSE = 4;
    public final static int TYPE_OPENSINK = 5;
    public final static int TYPE_CLOSEDSINK = 6;

    /**
     * A default-constructed line is a valley fold with the valley color.
     */
    public int type = TYPE_VALLEY;
    public Color color = Config.COLOR_VALLEY;
    public Vec2D p0 = new Vec2D();
    public Vec2D p1 = new Vec2D();
    public ArrayList<Face> foldFaces = new ArrayList<Face>();
    public Arrow arrow = null;
    public FoldLine copyTo = null;

    /**
     * デフォルトコンストラクタ
     */
    public FoldLine() {
    }

    /**
     * コピーコンストラクタ
     */
    public FoldLine(FoldLine _foldLine) {
        _foldLine.copyTo = this;
        this.type = _foldLine.type;
        this.color = _foldLine.color;
        this.p0.set(_foldLine.p0);
        this.p1.set(_foldLine.p1);
        // Each face must already be copied; a face whose copyTo is still null adds null to the
        // list.
        for (Face f:_foldLine.foldFaces) {
            this.foldFaces.add(f.copyTo);
        }
        if (_foldLine.arrow != null) {
            this.arrow = new Arrow(_foldLine.arrow);
        }
    }

    public FoldLine(BasicStroke stroke, Color color) {
        // Type comes from comparing the Color by reference, so a Color equal in value but a
        // different object yields TYPE_NONE.
        this.setTypeFromColor(color);
        this.color = color;
    }

    /*
     * 線の角度をnew Vec2D(1,0)(x軸)からの角度で返す
     */
    public double angle() {
        // The vector runs from p1 to p0; its angle from the x-axis comes from Vec2D.angle.
        Vec2D v = new Vec2D(this.p0.x-this.p1.x, this.p0.y-this.p1.y);
        return new Vec2D(1.0,0.0).angle(v);
    }

    public void setPosition(Vec2D v0, Vec2D v1) {
        this.p0.set(v0);
        this.p1.set(v1);
    }

    /*
     * 色からstrokeTypeをセットする
     */
    private void setTypeFromColor(Color color) {
        if (color == Config.COLOR_MOUNTAIN) {
            this.type = TYPE_MOUNTAIN;
        } else if (color == Config.COLOR_VALLEY) {
            this.type = TYPE_VALLEY;
        } else if (color == Config.COLOR_INSIDEREVERSE) {
            this.type = TYPE_INSIDEREVERSE;
        } else if (color == Config.COLOR_OUTSIDEREVERSE) {
            this.type = TYPE_OUTSIDEREVERSE;
        } else if (color == Config.COLOR_OPENSINK) {
            this.type = TYPE_OPENSINK;
        } else if (color == Config.COLOR_CLOSEDSINK) {
            this.type = TYPE_CLOSEDSINK;
        } else {
            this.type = TYPE_NONE;
        }
    }

    /*
     * strokeTypeからstrokeをセットする
     */
    public BasicStroke getStrokeFromType() {
        BasicStroke stroke = null;

        // Mountain, inside reverse and both sink types use the mountain stroke; valley and outside
        // reverse use the valley stroke; TYPE_NONE returns null.
        switch ( type ) {
            case ( TYPE_MOUNTAIN ):
                stroke = Config.STROKE_MOUNTAIN;
                break;
            case ( TYPE_VALLEY ):
                stroke = Config.STROKE_VALLEY;
                break;
            case ( TYPE_INSIDEREVERSE ):
                stroke = Config.STROKE_MOUNTAIN;
                break;
            case ( TYPE_OUTSIDEREVERSE ):
                stroke = Config.STROKE_VALLEY;
                break;
            case ( TYPE_OPENSINK ):
                stroke = Config.STROKE_MOUNTAIN;
                break;
            case ( TYPE_CLOSEDSINK ):
                stroke = Config.STROKE_MOUNTAIN;
                break;
            default:
                stroke = null;
                break;
        }

        return stroke;
    }

    /*
     * リストの中での描画優先順位を、辺ベクトルの回転角から決定して返す。
     */
    public int getPriority() {
        // Returned only when no direction below matches; tests run in order, so the first match
        // sets the score.
        int priority = 0;

        double PRIORITY_THRESH = 0.000001;
        double angle = this.angle();

        // 直前の折り線の角度と45度/135度とのずれ
        double dif0;
        // dif0 is how far the last fold angle sits from 45 degrees (if it is at most 90) or from
        // 135 degrees, e.g. a last angle of 30 degrees gives dif0 of 15 degrees.
        if (ODAS.doc.lastFoldAngle <= Math.PI/2) {
            dif0 = Math.PI/4 - ODAS.doc.lastFoldAngle;
        } else {
            dif0 = Math.PI/4*3 - ODAS.doc.lastFoldAngle;
        }
        if ( dif0 < 0) dif0 = -dif0;

        // Angles offset by dif0 either way from 45 or 135 degrees score 10: with dif0 of 15
        // degrees these are 60, 30, 150 and 120 degrees, each within 1e-6 radians.
        double dif1 = angle - (Math.PI/4 + dif0);
        if ( dif1 < 0) dif1 = -dif1;
        if (dif1 < PRIORITY_THRESH) {
            return 10;
        }
        dif1 = angle - (Math.PI/4 - dif0);
        if ( dif1 < 0) dif1 = -dif1;
        if (dif1 < PRIORITY_THRESH) {
            return 10;
        }
        dif1 = angle - (Math.PI/4*3 + dif0);
        if ( dif1 < 0) dif1 = -dif1;
        if (dif1 < PRIORITY_THRESH) {
            return 10;
        }
        dif1 = angle - (Math.PI/4*3 - dif0);
        if ( dif1 < 0) dif1 = -dif1;
        if (dif1 < PRIORITY_THRESH) {
            return 10;
        }

        // Axis directions score 8; any angle below the threshold, negative ones included, counts
        // here.
        if (angle < PRIORITY_THRESH) {
            return 8;
        }
        dif0 = angle - Math.PI;
        if ( dif0 < 0) dif0 = -dif0;
        if (dif0 < PRIORITY_THRESH) {
            return 8;
        }
        dif0 = angle - Math.PI/2;
        if ( dif0 < 0) dif0 = -dif0;
        if (dif0 < PRIORITY_THRESH) {
            return 8;
        }
        // 45 and 135 degrees score 6, but when the last fold was exactly 45 or 135 degrees, dif0
        // is 0 and these already returned 10 above.
        dif0 = angle - Math.PI/4;
        if ( dif0 < 0) dif0 = -dif0;
        if (dif0 < PRIORITY_THRESH) {
            return 6;
        }
        dif0 = angle - Math.PI/4*3;
        if ( dif0 < 0) dif0 = -dif0;
        if (dif0 < PRIORITY_THRESH) {
            return 6;
        }
        // The 22.5-degree steps between the axes and diagonals score 4; every other angle falls
        // through to 0.
        dif0 = angle - Math.PI/8;
        if ( dif0 < 0) dif0 = -dif0;
        if (dif0 < PRIORITY_THRESH) {
            return 4;
        }
        dif0 = angle - Math.PI/8*3;
        if ( dif0 < 0) dif0 = -dif0;
        if (dif0 < PRIORITY_THRESH) {
            return 4;
        }
        dif0 = angle - Math.PI/8*5;
        if ( dif0 < 0) dif0 = -dif0;
        if (dif0 < PRIORITY_THRESH) {
            return 4;
        }
        dif0 = angle - Math.PI/8*7;
        if ( dif0 < 0) dif0 = -dif0;
        if (dif0 < PRIORITY_THRESH) {
            return 4;
        }

        return priority;
    }
}
