package com.e1c.g5rt.types.vals;

import com.e1c.g5rt.types.IG5Type;

/**
 * Значение, которое знает свой тип среды исполнения
 */
public interface IG5TypeHolder {
    IG5Type getG5Type();
}
