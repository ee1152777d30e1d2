/*
 * Holds precomputed angle constants in radians, each a fixed multiple of PI; PIh is PI/2.
 */
package odas.geom;

public class Angles{
    
    public static final double PI  =  3.141592653589793;
    public static final double PIh =  1.5707963267948966;
    
    /**
     * The PI22 group steps by PI/8 (22.5 degrees), so PI22x2 is PI/4 and PI22x6 is 3PI/4. Multiple
     * 4 is absent because it equals PIh. PI15x3 and PI15x9 share these two values.
     */
    public static final double PI22x1 =  0.39269908169872414;
    public static final double PI22x2 =  0.7853981633974483;
    public static final double PI22x3 =  1.1780972450961724;
    public static final double PI22x5 =  1.9634954084936207;
    public static final double PI22x6 =  2.356194490192345;
    public static final double PI22x7 =  2.748893571891069;
    
    /**
     * The PI15 group steps by PI/12 (15 degrees), e.g. PI15x4 = PI/3.
     */
    public static final double PI15x1 =  0.2617993877991494;
    public static final double PI15x2 =  0.5235987755982988;
    public static final double PI15x3 =  0.7853981633974483;
    public static final double PI15x4 =  1.0471975511965976;
    public static final double PI15x5 =  1.308996938995747;
    public static final double PI15x6 =  1.5707963267948966;
    public static final double PI15x8 =  2.0943951023931953;
    public static final double PI15x9 =  2.356194490192345;
    public static final double PI15x10 = 2.617993877991494;
    public static final double PI15x11 = 2.8797932657906435;
    
}
