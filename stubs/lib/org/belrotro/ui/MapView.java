/*
 * Stand-in for the map SDK's MapView: a plain View that keeps the camera and the layers. It draws
 * a tile layer (the base map) as a plain background and the lines and markers of each vector
 * element layer, in Web Mercator around the focal point with the world 256 * 2^zoom pixels wide.
 * A drag pans the map, and a tap hands the marker under it to its layer's listener. Durations are
 * ignored: the camera moves at once.
 */
package org.belrotro.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.belrotro.core.Bounds;
import org.belrotro.core.LngLat;
import org.belrotro.core.LngLatVector;
import org.belrotro.core.Range;
import org.belrotro.core.ViewportBounds;
import org.belrotro.core.ViewportPosition;
import org.belrotro.layers.Layer;
import org.belrotro.layers.TileLayer;
import org.belrotro.layers.VectorElementEventListener;
import org.belrotro.layers.VectorElementLayer;
import org.belrotro.styles.MarkerStyle;
import org.belrotro.vectorelements.Element;
import org.belrotro.vectorelements.Line;
import org.belrotro.vectorelements.Marker;

public class MapView extends View {
  private static final int BASE_MAP_COLOR = 0xFFF2EFE9;

  private final List<Layer> layers = new ArrayList<>();
  private final Options options = new Options();
  private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final float density;
  private final int touchSlop;
  private MapEventListener mapEventListener;
  private LngLat focalPoint = new LngLat(0, 0);
  private float zoom;
  private float tilt = 90;
  private float bearing;
  private float lastX;
  private float lastY;
  private boolean dragged;

  public MapView(Context context) {
    this(context, null);
  }

  public MapView(Context context, AttributeSet attrs) {
    super(context, attrs);
    density = getResources().getDisplayMetrics().density;
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setStrokeCap(Paint.Cap.ROUND);
    linePaint.setStrokeJoin(Paint.Join.ROUND);
  }

  /** The map's layers, drawn in order. A null layer, or one that is there already, is ignored. */
  public class Layers {
    public void add(Layer layer) {
      insert(layers.size(), layer);
    }

    public void insert(int index, Layer layer) {
      if (layer != null && !layers.contains(layer))
        layers.add(index, layer);
    }
  }

  /** The limits of the camera and where the focal point is drawn. */
  public static class Options {
    private Range zoomRange = new Range(0, 24);
    private Range tiltRange = new Range(0, 90);
    private boolean rotatable = true;
    /** In pixels from the centre of the view to where the focal point is drawn. */
    private ViewportPosition focusPointOffset = new ViewportPosition(0, 0);

    public void setZoomRange(Range zoomRange) {
      this.zoomRange = zoomRange;
    }

    public void setTiltRange(Range tiltRange) {
      this.tiltRange = tiltRange;
    }

    public void setRotatable(boolean rotatable) {
      this.rotatable = rotatable;
    }

    public void setFocusPointOffset(ViewportPosition focusPointOffset) {
      this.focusPointOffset = focusPointOffset;
    }
  }

  public Layers getLayers() {
    return new Layers();
  }

  public Options getOptions() {
    return options;
  }

  public void setMapEventListener(MapEventListener mapEventListener) {
    this.mapEventListener = mapEventListener;
  }

  public void onPause() {
  }

  public void onResume() {
  }

  public LngLat getFocalPointPosition() {
    return focalPoint;
  }

  public void setFocalPointPosition(LngLat pos, float durationSeconds) {
    focalPoint = pos;
    postMapStable();
  }

  public float getZoom() {
    return zoom;
  }

  public void setZoom(float zoom, float durationSeconds) {
    this.zoom = clamp(zoom, options.zoomRange);
    postMapStable();
  }

  public float getTilt() {
    return tilt;
  }

  public void setTilt(float tilt, float durationSeconds) {
    this.tilt = clamp(tilt, options.tiltRange);
    postMapStable();
  }

  public float getBearing() {
    return bearing;
  }

  public void setBearing(float bearing, float durationSeconds) {
    this.bearing = bearing;
    postMapStable();
  }

  /** Centres the box and takes the highest zoom at which it fits into screenBounds. */
  public void moveToCameraBounds(Bounds bounds, ViewportBounds screenBounds, boolean integerZoom, float durationSeconds) {
    double minX = mercatorX(bounds.min.getX());
    double maxX = mercatorX(bounds.max.getX());
    // Mercator y grows southwards, so the north edge is the smaller one.
    double minY = mercatorY(bounds.max.getY());
    double maxY = mercatorY(bounds.min.getY());
    double scale = Math.min((screenBounds.max.x - screenBounds.min.x) / (maxX - minX),
        (screenBounds.max.y - screenBounds.min.y) / (maxY - minY));
    float fitZoom = (float) (Math.log(scale / 256) / Math.log(2));
    zoom = clamp(integerZoom ? (float) Math.floor(fitZoom) : fitZoom, options.zoomRange);
    focalPoint = new LngLat(longitude((minX + maxX) / 2), latitude((minY + maxY) / 2));
    postMapStable();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    for (Layer layer : layers) {
      if (layer instanceof TileLayer) {
        canvas.drawColor(BASE_MAP_COLOR);
      } else if (layer instanceof VectorElementLayer) {
        for (Element element : ((VectorElementLayer) layer).getAll().elements) {
          if (element instanceof Line)
            drawLine(canvas, (Line) element);
          else if (element instanceof Marker)
            drawMarker(canvas, (Marker) element);
        }
      }
    }
    // Elements change without telling the view, so it draws again on the next frame.
    postInvalidateOnAnimation();
  }

  /**
   * A drag pans the map. Lifting the finger before it has moved past the touch slop is a tap. This
   * runs after an OnTouchListener that returns false, as View does.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        dragged = false;
        break;
      case MotionEvent.ACTION_MOVE:
        // Keeps lastX and lastY at the touch-down point until the slop is passed.
        if (!dragged && Math.hypot(x - lastX, y - lastY) < touchSlop)
          return true;
        dragged = true;
        pan(x - lastX, y - lastY);
        if (mapEventListener != null)
          mapEventListener.onMapMoved();
        break;
      case MotionEvent.ACTION_UP:
        if (!dragged)
          click(x, y);
        postMapStable();
        break;
      case MotionEvent.ACTION_CANCEL:
        postMapStable();
        break;
    }
    lastX = x;
    lastY = y;
    return true;
  }

  /** Tells the listener that is set when it runs, on the UI thread. */
  private void postMapStable() {
    post(() -> {
      if (mapEventListener != null)
        mapEventListener.onMapStable();
    });
  }

  private void pan(float dx, float dy) {
    double size = worldSize();
    focalPoint = new LngLat(longitude(mercatorX(focalPoint.getX()) - dx / size),
        latitude(mercatorY(focalPoint.getY()) - dy / size));
  }

  /** Hands the topmost marker under the tap to its layer's listener, if the layer has one. */
  private void click(float x, float y) {
    for (int i = layers.size() - 1; i >= 0; i--) {
      if (!(layers.get(i) instanceof VectorElementLayer))
        continue;
      VectorElementLayer layer = (VectorElementLayer) layers.get(i);
      List<Element> elements = layer.getAll().elements;
      for (int j = elements.size() - 1; j >= 0; j--) {
        Element element = elements.get(j);
        if (element instanceof Marker && markerRect((Marker) element).contains(x, y)) {
          VectorElementEventListener listener = layer.getVectorElementEventListener();
          if (listener != null)
            listener.onVectorElementClicked(new ElementClickData(ClickType.CLICK_TYPE_SINGLE, element));
          return;
        }
      }
    }
  }

  private void drawLine(Canvas canvas, Line line) {
    LngLatVector poses = line.getPoses();
    Path path = new Path();
    for (int i = 0; i < poses.size(); i++) {
      float x = screenX(poses.get(i));
      float y = screenY(poses.get(i));
      if (i == 0)
        path.moveTo(x, y);
      else
        path.lineTo(x, y);
    }
    linePaint.setColor(line.getStyle().color);
    linePaint.setStrokeWidth(line.getStyle().width * density);
    canvas.drawPath(path, linePaint);
  }

  private void drawMarker(Canvas canvas, Marker marker) {
    canvas.save();
    canvas.rotate(marker.getRotation(), screenX(marker.getPos()), screenY(marker.getPos()));
    canvas.drawBitmap(marker.getStyle().bitmap.androidBitmap, null, markerRect(marker), null);
    canvas.restore();
  }

  /**
   * Where the marker's bitmap is drawn, unrotated: size dp wide, with its anchor on the marker's
   * point. The anchor runs from -1 to 1 across the bitmap, x to the right and y up.
   */
  private RectF markerRect(Marker marker) {
    MarkerStyle style = marker.getStyle();
    android.graphics.Bitmap bitmap = style.bitmap.androidBitmap;
    float width = style.size * density;
    float height = width * bitmap.getHeight() / bitmap.getWidth();
    float left = screenX(marker.getPos()) - (style.anchorPointX + 1) / 2 * width;
    float top = screenY(marker.getPos()) - (1 - style.anchorPointY) / 2 * height;
    return new RectF(left, top, left + width, top + height);
  }

  private float screenX(LngLat pos) {
    return (float) (getWidth() / 2f + options.focusPointOffset.x
        + (mercatorX(pos.getX()) - mercatorX(focalPoint.getX())) * worldSize());
  }

  private float screenY(LngLat pos) {
    return (float) (getHeight() / 2f + options.focusPointOffset.y
        + (mercatorY(pos.getY()) - mercatorY(focalPoint.getY())) * worldSize());
  }

  private double worldSize() {
    return 256 * Math.pow(2, zoom);
  }

  /** Web Mercator, with the world from 0 to 1 each way, x eastwards and y southwards. */
  private static double mercatorX(double longitude) {
    return (longitude + 180) / 360;
  }

  private static double mercatorY(double latitude) {
    return 0.5 - Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)) / (2 * Math.PI);
  }

  private static double longitude(double mercatorX) {
    return mercatorX * 360 - 180;
  }

  private static double latitude(double mercatorY) {
    return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * mercatorY))));
  }

  private static float clamp(float value, Range range) {
    return Math.max(range.min, Math.min(range.max, value));
  }
}
