/*
 * Stand-in for the map SDK's native side: the plain-Java *ModuleJNI classes keep the state behind
 * each pointer here, and a pointer is a key of this table.
 */
package org.belrotro.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.belrotro.vectorelements.Element;

public class HandleTable {
  private static final Map<Long, Object> entries = new HashMap<>();
  private static long nextPtr = 1;

  /** What every native object has: its class name and the Java peer connected to it, if any. */
  public static class Entry {
    public final String className;
    public Object peer;

    public Entry(String className) {
      this.className = className;
    }
  }

  public static class LayerState extends Entry {
    public float opacity = 1;
    public boolean visible = true;
    public Range visibleZoomRange = new Range(0, 24);
    public long tileCacheCapacity;
    public final List<Element> elements = new ArrayList<>();
    /** Pointer of the layer's VectorElementEventListener, 0 for none. */
    public long listener;

    public LayerState(String className) {
      super(className);
    }
  }

  public static class AnimationState extends Entry {
    public float relativeSpeed = 1;
    public int sizeAnimationType;
    public int fadeAnimationType;
    public float phaseInDuration;
    public float phaseOutDuration;

    public AnimationState(String className) {
      super(className);
    }

    public AnimationState copy(String className) {
      AnimationState copy = new AnimationState(className);
      copy.relativeSpeed = relativeSpeed;
      copy.sizeAnimationType = sizeAnimationType;
      copy.fadeAnimationType = fadeAnimationType;
      copy.phaseInDuration = phaseInDuration;
      copy.phaseOutDuration = phaseOutDuration;
      return copy;
    }
  }

  public static class LabelState extends Entry {
    public boolean flippable;
    public float anchorPointX;
    public float anchorPointY;

    public LabelState(String className) {
      super(className);
    }

    public LabelState copy(String className) {
      LabelState copy = new LabelState(className);
      copy.flippable = flippable;
      copy.anchorPointX = anchorPointX;
      copy.anchorPointY = anchorPointY;
      return copy;
    }
  }

  /**
   * Keys count up from 1 and are never reused after remove, unlike native addresses; 0 is never
   * issued, so 0 can mean none, as in LayerState.listener.
   */
  public static synchronized long add(Object state) {
    long ptr = nextPtr++;
    entries.put(ptr, state);
    return ptr;
  }

  public static synchronized Object get(long ptr) {
    return entries.get(ptr);
  }

  public static synchronized Object remove(long ptr) {
    return entries.remove(ptr);
  }

  /**
   * An unknown or removed pointer gives a NullPointerException here, where a dangling native
   * pointer is undefined behaviour.
   */
  public static String className(long ptr) {
    return ((Entry) get(ptr)).className;
  }

  public static Object peer(long ptr) {
    return ((Entry) get(ptr)).peer;
  }

  public static LayerState layer(long ptr) {
    return (LayerState) get(ptr);
  }

  public static AnimationState animation(long ptr) {
    return (AnimationState) get(ptr);
  }

  public static LabelState label(long ptr) {
    return (LabelState) get(ptr);
  }
}
