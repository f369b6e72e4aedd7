/*
 * Stand-in for javax.media.jai.operator.CompositeDescriptor of Java Advanced Imaging (JAI),
 * which no registry serves: the destination-alpha choice of the "composite" operation (the
 * stand-in computes only results without an alpha band).
 */
package javax.media.jai.operator;

public class CompositeDescriptor {

    public static final Object NO_DESTINATION_ALPHA = new Object() {
        public String toString() {
            return "NO_DESTINATION_ALPHA";
        }
    };
}
