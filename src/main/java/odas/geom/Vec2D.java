/*
 * A mutable 2D vector of doubles; the methods returning void change this object instead of making
 * a new one.
 */
package odas.geom;

/**
 * 2次元ベクトル. set, add, sub, scale, normalize, rotate は自身を書き換える.
 */
public class Vec2D{

	public double x, y;

	public Vec2D(){
	}

	public Vec2D(double x, double y){
		this.x = x;
		this.y = y;
	}

	public Vec2D(Vec2D v){
		this(v.x, v.y);
	}

	public void set(Vec2D v){
		set(v.x, v.y);
	}

	public void set(double x, double y){
		this.x = x;
		this.y = y;
	}

	public void add(Vec2D v){
		x += v.x;
		y += v.y;
	}

	public void sub(Vec2D v){
		x -= v.x;
		y -= v.y;
	}

	public void scale(double s){
		x *= s;
		y *= s;
	}

	public void normalize(){
		// A zero-length vector gives 1/0 as the factor, which leaves both components NaN.
		scale(1.0/length());
	}

	/**
	 * AffineTransform.rotate と同じ向きに回転する
	 */
	public void rotate(double rad){
		// A positive angle turns x toward y: rotate(π/2) on (1,0) gives (0,1).
		double c = Math.cos(rad), s = Math.sin(rad);
		set(x*c - y*s, x*s + y*c);
	}

	public double length(){
		return Math.sqrt(lengthSquared());
	}

	public double lengthSquared(){
		return x*x + y*y;
	}

	public double distanceTo(Vec2D v){
		return Math.hypot(x - v.x, y - v.y);
	}

	public double cross(Vec2D v){
		return x*v.y - y*v.x;
	}

	/**
	 * vとのなす角(0からπ, 向きなし)
	 */
	public double angle(Vec2D v){
		// Using atan2 of |cross| and the dot product keeps the result in 0 to π: (1,0) with (0,2)
		// gives atan2(2,0) = π/2.
		return Math.atan2(Math.abs(cross(v)), x*v.x + y*v.y);
	}
}
