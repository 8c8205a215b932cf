/*
 * Builds an Android Path from an array of points and draws it on a Canvas with one shared Paint.
 * setPolygon stores the outline and colour, and drawPolygon draws them. drawPolygon does nothing
 * until setPolygon has run once, or when the canvas is null.
 */
package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class DrawPolygon {
	
	public static class Point
	{
		// member variable
		public float x = 0;
		public float y = 0;
		
		// constructor
		public Point(){}
		public Point( float in_x, float in_y ) 
		{
			x = in_x;
			y = in_y;
		}
		
		// access method
		public void setX( float in_x ){ x = in_x; }
		public void setY( float in_y ){ y = in_y; }
		
		public void setPoint( float in_x, float in_y )
		{
			setX( in_x );
			setY( in_y );
		}
		
		public float getX(){ return x; }
		public float getY(){ return y; }
	};
	
	Paint paint = new Paint();       
	boolean bSetPolygon = false;
	Path linePath = new Path();
	
	public DrawPolygon()
	{
		paint.setAntiAlias( true );
		// With even-odd fill, areas the outline crosses over an even number of times stay
		// unfilled.
		linePath.setFillType( Path.FillType.EVEN_ODD );
	}
	
	protected void finalize()
	{
		paint = null;
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/* ################################################# */
	/* -------------------- private -------------------- */
	/* ################################################# */
	
	/*
	 * @brief Create a polygon by connecting line segments using points
	 * @param Point The points in drawing order [Point x1 = {x1,y1},  Point x2 = {x2,y2}, ... , Point xN = {xN, yN}]
	 */
	
	private void setVertices( Point[] pt )
	{
		// pt needs at least one point, because pt[0] is read unguarded.
		int SIZE = pt.length;
		int last = SIZE - 1;
		
		linePath.reset();		
		linePath.moveTo( pt[ 0 ].x, pt[ 0 ].y );
		
		for( int i = 1; i < SIZE; ++i )
			linePath.lineTo( pt[ i ].x, pt[ i ].y );
		
		linePath.lineTo( pt[ last ].x, pt[ last ].y );
		// close() adds the edge from the last point back to pt[0], so every outline is a closed
		// shape.
		linePath.close();
	}
	
	private void setColor( boolean bFill, int color )
	{
		paint.setColor( color );
		if( bFill )	
			paint.setStyle( Paint.Style.FILL_AND_STROKE );
		else		
			paint.setStyle( Paint.Style.STROKE );		
	}
	
	/* ################################################# */
	/* -------------------- public -------------------- */
	/* ################################################# */
	
	public void setPolygon( Point[] pt, boolean bFill, int color )
	{
		setVertices( pt );
		setColor( bFill, color );
		// Only after this does drawPolygon draw anything.
		bSetPolygon = true;
	}
	
	public void setStrokeWidth( int value )
	{
		paint.setStrokeWidth( value );
	}
	
	public void drawPolygon( Canvas canvas )
	{
		if( canvas != null )
		{
			if( bSetPolygon )
			{
				canvas.drawPath( linePath, paint );				
			}
		}
	}
}
