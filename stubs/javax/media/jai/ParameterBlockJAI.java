/*
 * Stand-in for javax.media.jai.ParameterBlockJAI of Java Advanced Imaging (JAI), which no
 * registry serves: a ParameterBlock whose parameters are set by name, pre-filled with the
 * operation's defaults. Only the "scale" operation's parameter names are known here.
 */
package javax.media.jai;

import java.awt.image.renderable.ParameterBlock;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ParameterBlockJAI extends ParameterBlock {

    private final List<String> names;

    public ParameterBlockJAI(String operationName) {
        if (operationName.toLowerCase(Locale.ROOT).equals("scale")) {
            names = Arrays.asList("xscale", "yscale", "xtrans", "ytrans", "interpolation");
            add(1.0F).add(1.0F).add(0.0F).add(0.0F).add(new InterpolationNearest());
        } else
            throw new IllegalArgumentException("ParameterBlockJAI: unknown operation "
                    + operationName);
    }

    public ParameterBlockJAI setParameter(String paramName, Object obj) {
        int i = names.indexOf(paramName.toLowerCase(Locale.ROOT));
        if (i < 0)
            throw new IllegalArgumentException("unknown parameter " + paramName);
        set(obj, i);
        return this;
    }
}
