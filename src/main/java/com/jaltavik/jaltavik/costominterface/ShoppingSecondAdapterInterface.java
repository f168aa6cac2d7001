/*
 * Declares four callbacks that each take an untyped Object, so an implementer must cast the
 * argument to the type it expects.
 */
package com.jaltavik.jaltavik.costominterface;

public interface ShoppingSecondAdapterInterface {
    public void add(Object data);
    public void delete(Object data);
    public void select(Object data);
    public void rubbish(Object data);
}
