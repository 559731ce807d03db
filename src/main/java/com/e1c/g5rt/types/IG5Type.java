package com.e1c.g5rt.types;

/**
 * Тип значения среды исполнения
 */
public interface IG5Type {
}
