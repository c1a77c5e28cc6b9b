// Stand-in for ButterKnife 7's butterknife.Bind annotation (butterknife 7.0.1 cannot sit next to the
// real ButterKnife 8.8.1). With 8.x no generated binder reads it, so the fields it marks stay unset.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Bind {
    /** View ids. */
    int[] value();
}
