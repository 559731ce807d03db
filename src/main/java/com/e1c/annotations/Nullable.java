package com.e1c.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Помечает параметр, который может принимать значение null
 */
@Target(ElementType.PARAMETER)
public @interface Nullable {
}
