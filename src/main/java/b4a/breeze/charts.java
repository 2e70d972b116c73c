/*
 * Draws one line graph into a bitmap the size of a target panel and sets that bitmap as the
 * panel's background. A caller fills a _graph with titles and a Y range, fills a _linedata with
 * points through _addlinepoint and a colour through _setlinecolor, then calls _drawlinegraph. Both
 * Initialize methods must run first: _graph's creates the GI object and _linedata's creates the
 * point list. Each drawing writes its axis geometry into GI, so callers can map a touch x back to
 * a point index.
 */
package b4a.breeze;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class charts {
/**
 * YStart and YEnd bound the Y axis and YInterval is the step between its labels.
 */
public static class _graph{
public String Title;
public String XAxis;
public String YAxis;
public float YStart;
public float YEnd;
public float YInterval;
public int AxisColor;
public _graphinternal GI;
public void Initialize() {
Title = "";
XAxis = "";
YAxis = "";
YStart = 0f;
YEnd = 0f;
YInterval = 0f;
AxisColor = 0;
GI = new _graphinternal();
}
}
// Where the last drawing put the axes: point i of the line stands at x = originX + i * intervalX.
public static class _graphinternal{
public float originX;
public float originY;
public float top;
public float right;
public float intervalX;
}
/**
 * Target must already have a size, since the bitmap is made from its width and height.
 */
public static class _linedata{
public List Points;
public int LineColor;
public PanelWrapper Target;
public void Initialize() {
Points = new List();
Points.Initialize();
LineColor = 0;
}
}
/**
 * X is only the label under the tick; a point's place on the X axis comes from its index in
 * Points.
 */
public static class _linepoint{
public String X;
public float Y;
public boolean ShowTick;
}
public static String  _setlinecolor(BA _ba,_linedata _line,int _color) throws Exception{
_line.LineColor = _color;
return "";
}
/**
 * Points are appended, so the order of calls fixes each point's position left to right.
 */
public static String  _addlinepoint(BA _ba,_linedata _line,String _x,float _y,boolean _showtick) throws Exception{
_linepoint _p = new _linepoint();
_p.X = _x;
_p.Y = _y;
_p.ShowTick = _showtick;
_line.Points.Add(_p);
return "";
}
/**
 * _selectedx is a point index, possibly fractional, where the yellow marker is drawn.
 */
public static String  _drawlinegraph(BA _ba,_graph _g,_linedata _line,int _backcolor,float _selectedx) throws Exception{
int _width = _line.Target.getWidth();
int _height = _line.Target.getHeight();
Bitmap _bmp = Bitmap.createBitmap(_width,_height,Bitmap.Config.ARGB_8888);
Canvas _cvs = new Canvas(_bmp);
Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
Path _path = new Path();
float _scaley = 0f;
float _x = 0f;
float _y = 0f;
_linepoint _p = null;
_cvs.drawColor(_backcolor);
// Room on the left for the Y labels and title, below for the X labels and title.
_g.GI.originX = Common.DipToCurrent(40);
_g.GI.originY = _height-Common.DipToCurrent(35);
_g.GI.top = Common.DipToCurrent(20);
_g.GI.right = _width-Common.DipToCurrent(10);
// A line of a single point still gets a positive interval.
_g.GI.intervalX = (_g.GI.right-_g.GI.originX)/Math.max(1,_line.Points.getSize()-1);
// Pixels per Y unit: with Density 1 and a height of 335, originY is 300 and top 20, so a range of
// 0 to 40 gives 280 / 40 = 7.
_scaley = (_g.GI.originY-_g.GI.top)/(_g.YEnd-_g.YStart);
_paint.setTextSize(Common.DipToCurrent(10));
_paint.setColor(_g.AxisColor);
_cvs.drawLine(_g.GI.originX,_g.GI.top,_g.GI.originX,_g.GI.originY,_paint);
_cvs.drawLine(_g.GI.originX,_g.GI.originY,_g.GI.right,_g.GI.originY,_paint);
_paint.setTextAlign(Paint.Align.RIGHT);
// YInterval must be positive, or this loop does not end.
for (float _v = _g.YStart; _v <= _g.YEnd; _v += _g.YInterval) {
// With the numbers above, v = 10 lands at 300 - 10 * 7 = 230.
_y = _g.GI.originY-(_v-_g.YStart)*_scaley;
_cvs.drawLine(_g.GI.originX-Common.DipToCurrent(4),_y,_g.GI.originX,_y,_paint);
// Right-aligned 6 dip left of the axis and moved down 4 dip so the text sits about level with its
// tick.
_cvs.drawText(BA.NumberToString(_v),_g.GI.originX-Common.DipToCurrent(6),_y+Common.DipToCurrent(4),_paint);
 }
_paint.setTextAlign(Paint.Align.CENTER);
for (int _i = 0; _i < _line.Points.getSize(); _i++) {
_p = (_linepoint)(_line.Points.Get(_i));
// With a width of 450, right is 440; 21 points give intervalX = (440 - 40) / 20 = 20, so point 5
// stands at x = 140.
_x = _g.GI.originX+_i*_g.GI.intervalX;
_y = _g.GI.originY-(_p.Y-_g.YStart)*_scaley;
// A tick and its X label are drawn only for points that ask for one; the curve itself passes
// through every point.
if (_p.ShowTick) { 
_cvs.drawLine(_x,_g.GI.originY,_x,_g.GI.originY+Common.DipToCurrent(4),_paint);
_cvs.drawText(_p.X,_x,_g.GI.originY+Common.DipToCurrent(15),_paint);};
// The first point starts the path and each later one extends it; the path is stroked only after
// all text is drawn.
if (_i==0) { 
_path.moveTo(_x,_y);}
else {
_path.lineTo(_x,_y);};
 }
// Centred, because the CENTER alignment set for the X labels is still in force.
_cvs.drawText(_g.Title,_width/2f,Common.DipToCurrent(12),_paint);
_cvs.drawText(_g.XAxis,(_g.GI.originX+_g.GI.right)/2,_height-Common.DipToCurrent(5),_paint);
_y = (_g.GI.top+_g.GI.originY)/2;
_cvs.save();
// Rotating by -90 about the label's own anchor makes the Y title read bottom to top along the left
// edge; save and restore keep the later drawing unrotated.
_cvs.rotate(-90,Common.DipToCurrent(12),_y);
_cvs.drawText(_g.YAxis,Common.DipToCurrent(12),_y,_paint);
_cvs.restore();
// Stroke style is needed for the path, which would otherwise be filled; it is set only now so the
// text above is drawn with the default style.
_paint.setStyle(Paint.Style.STROKE);
_paint.setStrokeWidth(Common.DipToCurrent(2));
_paint.setColor(_line.LineColor);
_cvs.drawPath(_path,_paint);
// The marker of the selected speed.
_x = _g.GI.originX+_selectedx*_g.GI.intervalX;
_paint.setColor(Colors.Yellow);
_cvs.drawLine(_x,_g.GI.top,_x,_g.GI.originY,_paint);
// Each call makes a new bitmap and replaces the panel's previous background with it.
_line.Target.getObject().setBackground(new BitmapDrawable(_ba.activity.getResources(),_bmp));
return "";
}
}
