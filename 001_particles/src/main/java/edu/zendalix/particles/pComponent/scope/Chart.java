package edu.zendalix.particles.pComponent.scope;

import edu.zendalix.particles.pComponent.util.ParticleContext;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * <p>Titel: Chart</p>
 * <p>Beschreibung: Baseclass for all Chart implementations</p>
 */
public class Chart extends JComponent implements TraceChangeListener {


  /**
   * Chart
   */
  public Chart() {
    // The chart needs a minimum size of 200 pixels in width.
    setMinimumSize( new Dimension( 200, -400));
  }
  
  
  private boolean painting = false;

  /**
   * _screenTransform is the Graphics' own transform, which places the component in the paint
   * buffer; _coordTransform maps chart units through it. Both are assigned only in paintComponent.
   */
  protected AffineTransform _screenTransform;
  protected AffineTransform _coordTransform;
  
  /**
   * paintComponent
   *  
   * @param g Graphics - Graphics2D
   */
  public void paintComponent( Graphics g) {
    // precondition
    _recalcTraceCoordinate();
    assert _traceCoordinate != null;
    
    // g has Transform T_1 and Clip C_1
    Graphics2D g2 = (Graphics2D) g;
    // A separate copy, so that clipping it to the trace area leaves g2 unclipped for the grid
    // labels and axes drawn into the border.
    Graphics2D clip = (Graphics2D) g2.create();
    // clip has Transform T_1 and Clip C_1
    

    // The Graphics' transform places the component wherever it sits in the paint buffer, so the
    // chart units are mapped on top of it.
    _screenTransform = g2.getTransform();
    // This must follow _recalcTraceCoordinate, because it uses the new rectangle and the current
    // component size.
    _coordTransform = new AffineTransform( _screenTransform);
    _coordTransform.concatenate( _getCoordTransform());


    // set transform to reach coordinate scale
    
    // set transform for all graphics operations
    g2.setTransform( _coordTransform);
    // Stroke width is in chart units, since the coordinate transform also scales the stroke.
    g2.setStroke( new BasicStroke( 0.01F)); // necessary to refresh stroke
    
    clip.setTransform( _coordTransform);
    clip.setStroke( new BasicStroke( 0.01F));
    clip.setPaint( Color.white);
    // The white background covers only the trace rectangle. The clip then cuts off trace shapes
    // that reach outside it.
    clip.fill( _traceCoordinate);
    clip.setClip( _traceCoordinate);
    // draw Traces on clipping area
    _drawTraces( clip);
    clip.dispose();


    // now g2 has transform T_2 and clip C_1 
    // and clip (independend) has Clip _traceCoordinate
    // and Transform T_2
    
    // draw y Grid    
    if( isDrawYGrid()) {
      // Grid and axes are drawn after the traces so they lie on top. They use the unclipped g2.
      _drawYGrid( g2);
    }
    if( isDrawXGrid()) {
      _drawXGrid( g2);
    }

    // draw Axis
    _drawAxis( g2);
  }


  /**
   * Maps the trace rectangle, plus a border of _borderFactor on each side, onto the whole
   * component with y pointing up. Example: 400x300 px, rectangle x 0..5200, y -100..100, factor
   * 0.08. Then borderX = 416 and borderY = 16, scale x = 400/6032 ≈ 0.066 and scale y = -300/232 ≈
   * -1.29. So y=100 lands at 20.7 px and y=-100 at 279.3 px.
   */
  protected AffineTransform _getCoordTransform() {
    // only set trafos
    AffineTransform transform = new AffineTransform();
    double borderX = _borderFactor * _traceCoordinate.getWidth();
    double borderY = _borderFactor * _traceCoordinate.getHeight();
    // scale to the screen
    double componentWidth  = getWidth();
    double componentHeight = getHeight();

    transform.scale(
      componentWidth / (_traceCoordinate.getWidth() + (2.0 * borderX)),
      -(componentHeight / (_traceCoordinate.getHeight() + (2.0 * borderY)))   // invert y-Axis
    );
    // Translation is applied in chart units before scaling. It moves (minX - borderX, maxY +
    // borderY) to the pixel origin.
    transform.translate(
      -(_traceCoordinate.getMinX() - borderX),
      -(_traceCoordinate.getHeight() + _traceCoordinate.getY() + borderY)
    );
    return transform;
  }

  
  /**
   * _drawAxis
   *
   * @param g2 Graphics2D
   */
  protected void _drawAxis( Graphics2D g2) {
    g2.setTransform( _coordTransform);
    // set Color
    g2.setPaint( Color.black);
    // get Coordinates
    // Xachse choose y=0 or lowest y
    double y = 0;
    // The x axis sits at y=0 when 0 is inside the range, otherwise at the edge nearest to 0.
    if( _traceCoordinate.getMinY() > 0) {
      y = _traceCoordinate.getMinY();
    } else if( _traceCoordinate.getMaxY() < 0) {
      y = _traceCoordinate.getMaxY();
    }
    Point2D.Double xa1 = new Point2D.Double( _traceCoordinate.getMinX(), y);
    Point2D.Double xa2 = new Point2D.Double( _traceCoordinate.getMaxX(), y);
    // Yachse at the left border
    Point2D.Double ya1 = new Point2D.Double( _traceCoordinate.getMinX(), _traceCoordinate.getMinY());
    Point2D.Double ya2 = new Point2D.Double( _traceCoordinate.getMinX(), _traceCoordinate.getMaxY());
    
    Line2D.Double xa = new Line2D.Double( xa1, xa2);
    Line2D.Double ya = new Line2D.Double( ya1, ya2);
    // draw Axis
    g2.draw( xa);
    g2.draw( ya);
  }
  /**
   * Horizontal grid lines every percent * height, e.g. every 20 units for -100..100. They go up
   * and then down from the base line, so the base line is drawn twice. Labels are drawn with the
   * screen transform so the text is neither scaled nor flipped. Each label ends 5 px left of the
   * line and is centred on it vertically. Values are cut to int.
   */
  protected void _drawYGrid( Graphics2D g2) {
    // move to coordinates
    g2.setTransform( _coordTransform);
    // calc y-gap
    double yGap = _traceCoordinate.getHeight() * percent;
    // get starting x-Coordinate
    double x1 = _traceCoordinate.getX();
    double x2 = _traceCoordinate.getWidth() + _traceCoordinate.getX();
    // get starting y-Coordinate choose 0 or lowest y
    double baseY = 0;
    if( _traceCoordinate.getMinY() > 0) {
      baseY = _traceCoordinate.getMinY();
    } else if( _traceCoordinate.getMaxY() < 0) {
      baseY = _traceCoordinate.getMaxY();
    }
    
    Font f = g2.getFont();
    // Built on the screen transform so that glyph metrics fit the pixels the text is drawn in.
    FontRenderContext frc = new FontRenderContext( _screenTransform, true, true);
    // chart units to component pixels; the labels are drawn with the screen transform
    AffineTransform toComponent = _getCoordTransform();
    Point2D.Double p = new Point2D.Double();
    // paint grid upward from base y
    for( double y = baseY; y <= _traceCoordinate.getMaxY(); y = y + yGap) {
      // paint line
      // choose the grid color
      g2.setColor( gridColor);
      g2.draw( new Line2D.Double( x1, y, x2, y));
      
      // draw text
      g2.setColor( Color.black);
      // set base transform
      g2.setTransform( _screenTransform);
      // transform coordinate point to screen
      toComponent.transform( new Point2D.Double( x1, y), p);
      // create new text layout object
      String s = Integer.valueOf( (int) y).toString();
      TextLayout layout = new TextLayout( s, f, frc);
      // move to point
      g2.translate( p.getX() - layout.getBounds().getWidth() - 5.0, p.getY() - layout.getBounds().getCenterY());
      // draw text
      layout.draw( g2, 0, 0);
      // set Trafo back to coordinates
      g2.setTransform( _coordTransform);
    }
    // paint grid downward from base y
    for( double y = baseY; y >= _traceCoordinate.getMinY(); y = y - yGap) {
      // paint line

      // choose the grid color
      g2.setColor( gridColor);
      g2.draw( new Line2D.Double( x1, y, x2, y));
      
      // draw text
      g2.setColor( Color.black);
      // set base transform
      g2.setTransform( _screenTransform);
      // transform coordinate point to screen
      toComponent.transform( new Point2D.Double( x1, y), p);
      // create new text layout object
      String s = Integer.valueOf( (int) y).toString();
      TextLayout layout = new TextLayout( s, f, frc);
      // move to point
      g2.translate( p.getX() - layout.getBounds().getWidth() - 5.0, p.getY() - layout.getBounds().getCenterY());
      // draw text
      layout.draw( g2, 0, 0);
      // set Trafo back to coordinates
      g2.setTransform( _coordTransform);
    }
  }
  
  
  /**
   * Vertical grid lines every percent * width. End points are converted to pixels and drawn with
   * the screen transform. p1 is the bottom end, where the label is drawn tilted by 30 degrees.
   */
  protected void _drawXGrid( Graphics2D g2) {
    // set base transform
    g2.setTransform( _screenTransform);
    // calc x-gap
    double xGap = _traceCoordinate.getWidth() * percent;
    // get starting and ending y-Coordinate
    double y1 = _traceCoordinate.getY();
    double y2 = _traceCoordinate.getHeight() + _traceCoordinate.getY();
    // choose the grid color
    g2.setColor( gridColor);
    
    Point2D p1 = new Point2D.Double();
    Point2D p2 = new Point2D.Double();
    Point2D.Double c1 = new Point2D.Double();
    Point2D.Double c2 = new Point2D.Double();
    double startX = _traceCoordinate.getX();
    double endX = _traceCoordinate.getX() + _traceCoordinate.getWidth();
    Font f = g2.getFont();
    FontRenderContext frc = new FontRenderContext( _screenTransform, true, true);
    // chart units to component pixels; the labels are drawn with the screen transform
    AffineTransform toComponent = _getCoordTransform();
    for( double x = startX; x <= endX; x = x + xGap) {
      c1.setLocation( x, y1);
      c2.setLocation( x, y2);
      // transform coordinate points to screen
      
      toComponent.transform( c1, p1);
      toComponent.transform( c2, p2);
      
      // paint line
      g2.setColor( gridColor);
      g2.draw( new Line2D.Double( p1, p2));
      
      // draw text
      g2.setColor( Color.black);
      
      // move to point
      g2.translate( p1.getX(), p1.getY());
      
      // The rotation and translation are undone in reverse order, so each iteration starts again
      // from the screen transform.
      g2.rotate( Math.PI / 6.0);
      
      // create new text layout object
      String s = Integer.valueOf( (int) x).toString();
      TextLayout layout = new TextLayout( s, f, frc);
      // draw text
      layout.draw( g2, 0, 0);
      
      g2.rotate( - Math.PI / 6.0);
      
      // translate back
      g2.translate( - p1.getX(), - p1.getY());
    }
    
  }
  
  /**
   * y range is always _minY.._maxY. Width is _resolution chart units per component pixel, e.g. 13
   * * 400 px = 5200. x keeps its old value, so the scroll position survives resizes and setting
   * changes. It starts at 0 when there is no rectangle.
   */
  protected void _recalcTraceCoordinate() {
    // update hidden _traceCoordinate
    double y = this._minY;
    double height = this._maxY - this._minY;

    double x;
    double width;
    // maintain old x value when ever possible
    // set Width as big to fill the base area
    if( _traceCoordinate != null) {
      x = _traceCoordinate.getX(); // old x-Coordinate

      width = _resolution * this.getWidth();
    } else {
      x = 0.0;
      width = _resolution * this.getWidth();
    }
    _traceCoordinate = new Rectangle2D.Double( x, y, width, height);
  }

  /**
   * Synchronized on this chart, like add and remove. getAllTraces is a live view of the shared
   * factory map.
   */
  protected synchronized void _drawTraces( Graphics2D g) {
    // move to coordinates
    g.setTransform( _coordTransform);
    
    for (Trace trace:TraceFactory.getAllTraces()) {
      if( trace.isVisible()) {
        _drawTrace( trace, g);
      }
    }
  }

  protected void _drawTrace( Trace trace, Graphics2D g) {
    // set paint
    g.setPaint( trace.getColor());
    
    // draw
    if( isDrawImpulses()) {
      // Impulse and continuous shapes are independent. Both, one or neither may be drawn.
      g.draw( TraceShaper.createImpulsesShape( trace, _traceCoordinate, _resolution));
    }
    if( isDrawContinious()) {
      g.draw( TraceShaper.createContiniousShape( trace, _traceCoordinate, _resolution));
    }
  }


  /**
   * add
   *
   * @param context ParticleContext
   */
  public synchronized void add( ParticleContext context) {
    // getTrace creates the trace if it is absent. Registering as listener lets traceChanged scroll
    // the view when points arrive.
    Trace trace = TraceFactory.getTrace( context);
    trace.addTraceChangeListener( this);
    trace.setVisible( true);
    repaint();
  }

  /**
   * remove
   *
   * @param context ParticleContext
   */
  public synchronized void remove( ParticleContext context) {
    Trace trace = TraceFactory.getTrace( context);
    // The trace stays in the factory with its data. It is only hidden and no longer followed.
    trace.removeTraceChangeListener( this);
    trace.setVisible( false);
    repaint();
  }

  /**
   * getTrace
   *
   * @param context ParticleContext
   * @return Trace or null if the context is unknown
   */
  public Trace getTrace( ParticleContext context) {
    // Checked first because TraceFactory.getTrace would otherwise create a trace for an unknown
    // context.
    if( TraceFactory.getAllContextes().contains( context)) {
      // if context exists
      return TraceFactory.getTrace( context);
    }
    return null;
  }

  /**
   * Chart x units per component pixel.
   */
  protected double _resolution = 13;
  public double getResolution() {
    return _resolution;
  }
  public void setResolution( double resolution) {
    _resolution = resolution;
    _recalcTraceCoordinate();
    repaint();
  }

  protected int _maxY = 100;
  public int getMaxY() {
    return _maxY;
  }
  /**
   * y must be strictly greater than _minY. The new range applies at the next paint, which
   * recalculates the rectangle.
   */
  public void setMaxY( int y) {
    // ckeck preconditions
    if( y <= this._minY) {
      throw new IllegalArgumentException( "max value is smaller than min");
    }
    this._maxY = y;
    repaint();
  }

  protected int _minY = -100;
  public int getMinY() {
    return this._minY;
  }
  /**
   * y must be strictly less than _maxY.
   */
  public void setMinY( int y) {
    // check preconditions
    if( y >= this._maxY) {
      throw new IllegalArgumentException( "min value is bigger than max");
    }
    this._minY = y;
    repaint();
  }

  /**
   * When a new point reaches or passes the right edge, the window moves right by the overshoot,
   * keeping its size. Example: x 0, width 5200, point at 5300 gives x = 100. Points left of the
   * edge leave the window unchanged.
   */
  public void traceChanged( TraceChangedEvent e) {
    // Until the chart is first painted there is no trace rectangle to move; that paint sets it.
    if( _traceCoordinate == null) {
      return;
    }
    // only X Values changed
    // shift image position in traceCoordinate
    // get old values
    double x = _traceCoordinate.getX();
    double y = _traceCoordinate.getY();
    double width = _traceCoordinate.getWidth();
    double height = _traceCoordinate.getHeight();
    double maxX = _traceCoordinate.getMaxX();
    if( e.getPoint().getX() >= maxX) {
      double dx = e.getPoint().getX() - maxX;
      x = x + dx;
      _traceCoordinate.setRect( x, y, width, height);
    }
    // now traceCoordinate fit to the trace coordinates
  }

  public void clear() {
    for (Trace trace:TraceFactory.getAllTraces()) {
      trace.clear();
    }
    // Cleared first so the recalculation starts x at 0 rather than keeping the old scroll
    // position.
    _traceCoordinate = null;
    _recalcTraceCoordinate();
    repaint();
  }

  public boolean contains( Trace trace) {
    return TraceFactory.getAllTraces().contains( trace);
  }

  protected boolean _drawImpulses = true;
  public boolean isDrawImpulses() {
    return _drawImpulses;
  }
  public void setDrawImpulses( boolean arg) {
    _drawImpulses = arg;
    repaint();
  }


  protected boolean _drawContinious = false;
  public boolean isDrawContinious() {
    return _drawContinious;
  }
  public void setDrawContinious( boolean arg) {
    _drawContinious = arg;
    repaint();
  }

  protected boolean _drawYGrid = true;
  public boolean isDrawYGrid() {
    return _drawYGrid;
  }
  public void setDrawYGrid( boolean arg) {
    _drawYGrid = arg;
    // set border factor
    if( !arg && !this.isDrawXGrid()) {
      // The border is 1 % with no grid (no labels to fit), otherwise 8 %.
      _borderFactor = ( (double) 1) / ( (double) 100);
    } else {
      _borderFactor = ( (double) 8) / ( (double) 100);
    }
    repaint();
  }

  protected boolean _drawXGrid = true;
  public boolean isDrawXGrid() {
    return _drawXGrid;
  }
  public void setDrawXGrid( boolean arg) {
    _drawXGrid = arg;
    // set border factor
    if( !arg && !this.isDrawYGrid()) {
      _borderFactor = ( (double) 1) / ( (double) 100);
    } else {
      _borderFactor = ( (double) 8) / ( (double) 100);
    }
    repaint();
  }


  /**
   * Fraction of the trace width and height added as border on each side.
   */
  private double _borderFactor = ( (double) 8) / ( (double) 100);

  // repesents the coordinates of a rectangle to be shown on the chart
  private Rectangle2D.Double _traceCoordinate;

  /**
   * Grid spacing as a fraction of the visible range. 10 % gives 11 lines when the range starts on
   * the base line.
   */
  protected double percent = ( (double) 10) / ( (double) 100);
  protected Color gridColor = new Color( 220, 220, 220);
}
