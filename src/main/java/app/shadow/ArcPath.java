/*
 * Records an outline as a list of line and arc segments and, alongside it, a list of shadow
 * drawers that paint a soft shadow along each edge and around each corner. A cursor and a current
 * angle track where the outline ends and which way its shadow faces; when a new segment's shadow
 * faces another way, rotateTo inserts a zero-sized arc so the corner shadow turns smoothly.
 * applyTo replays the segments into a Path under a placement matrix, and each drawer paints
 * through a shared ShadowRenderer. Call reset before reusing an instance.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import java.util.ArrayList;

import app.render.ShadowRenderer;

public final class ArcPath {
    public float startX;
    public float startY;
    /**
     * End of the last segment added; the next line shadow starts here and turn arcs are placed
     * here.
     */
    public float cursorX;
    public float cursorY;
    /**
     * Direction in degrees the shadow currently faces; rotateTo compares it to decide whether a
     * turn arc is needed.
     */
    public float currentAngle;
    public float rotation;
    /**
     * Outline geometry, replayed in order by applyTo.
     */
    public final ArrayList<PathSegment> segments = new ArrayList<>();
    /**
     * Shadow pieces in drawing order, including turn arcs that have no entry in segments.
     */
    public final ArrayList<ShadowDrawer> shadowDrawers = new ArrayList<>();


    public ArcPath() {
        // Starts at the origin facing 270 degrees, with rotation 270.
        reset(0, 270, 0);
    }

    /**
     * The arc lies inside the oval x0,y0,x1,y1, as with Path.arcTo. Example: bounds (0,0,10,10),
     * start 0, sweep 90 turns to 0, stores end angle 90 and moves the cursor to (5,10), the bottom
     * of the oval.
     */
    public final void addArc(float x0, float y0, float x1, float y1, float startAngle, float sweepAngle) {
        final ArcSegment arcSegment = new ArcSegment(x0, y0, x1, y1);
        arcSegment.startAngle = startAngle;
        arcSegment.sweepAngle = sweepAngle;
        segments.add(arcSegment);

        final ArcShadowDrawer shadowDrawer = new ArcShadowDrawer(arcSegment);
        final float endAngle = sweepAngle + startAngle;
        float newAngle = endAngle;

        final boolean inverse = sweepAngle < 0;
        // A negative sweep puts the shadow on the other side of the curve, so entry and exit
        // angles are flipped by 180 degrees. Example: start 90, sweep -90 gives end angle 0,
        // stored angle 180 and a turn to 270.
        if (inverse) {
            newAngle = (newAngle + 180) % 360;
        }
        final float rotateTo;
        if (inverse) {
            rotateTo = (startAngle + 180) % 360;
        } else {
            rotateTo = startAngle;
        }
        // The turn arc goes in before this arc's drawer, so corners are drawn in path order.
        rotateTo(rotateTo);
        shadowDrawers.add(shadowDrawer);
        currentAngle = newAngle;

        // The cursor moves to the end of the arc, measured from the unflipped end angle.
        final double sweepRadian = Math.toRadians(endAngle);
        final float centerX = 0.5f * (x0 + x1);
        final float centerY = 0.5f * (y0 + y1);
        cursorX = centerX + (x1 - x0) / 2f * (float) Math.cos(sweepRadian);
        cursorY = centerY + (y1 - y0) / 2f * (float) Math.sin(sweepRadian);
    }

    // Adds a zero-sized arc at the cursor so the shadow turns from the current angle to the given one.
    public final void rotateTo(float angle) {
        if (currentAngle == angle) {
            return;
        }
        // Adding 360 before the modulo keeps diff non-negative for angles within one turn.
        // Example: current 270 and target 0 give diff 90, so a 90-degree turn from 270 is added;
        // target 100 gives 190 and the method returns without changing currentAngle.
        final float diff = (angle - currentAngle + 360) % 360;
        if (diff > 180) {
            return;
        }
        // Zero-sized bounds at the cursor: ArcShadowDrawer grows them by the shadow radius, so
        // only the shadow ring shows.
        final ArcSegment arcSegment = new ArcSegment(cursorX, cursorY, cursorX, cursorY);
        arcSegment.startAngle = currentAngle;
        arcSegment.sweepAngle = diff;
        final ShadowDrawer shadowDrawer = new ArcShadowDrawer(arcSegment);
        shadowDrawers.add(shadowDrawer);
        currentAngle = angle;
    }

    /**
     * Each segment maps the path into its local space and back, so the path ends in the placement
     * matrix's space.
     */
    public final void applyTo(Matrix placementMatrix, Path path) {
        int num = segments.size();
        for (int i = 0; i < num; i++) {
            final PathSegment segment = segments.get(i);
            segment.applyTo(placementMatrix, path);
        }
    }

    public final void lineTo(float x, float y) {
        final LineSegment segment = new LineSegment();
        segment.x = x;
        segment.y = y;
        segments.add(segment);
        // Captures the cursor as the edge's start before the cursor moves.
        final EdgeShadowDrawer shadowDrawer = new EdgeShadowDrawer(segment, cursorX, cursorY);
        // The shadow faces 270 degrees plus the edge angle. Example: cursor (0,0) to (10,0) gives
        // edge angle 0 and shadow 270; to (0,10) the slope is infinite, giving 90 and shadow 360.
        final float shadowAngle = 270 + shadowDrawer.getAngle();
        rotateTo(270 + shadowDrawer.getAngle());
        shadowDrawers.add(shadowDrawer);
        this.currentAngle = shadowAngle;
        this.cursorX = x;
        this.cursorY = y;
    }

    public final void reset(float y, float viewAngle, float rotation) {
        this.startX = 0;
        this.startY = y;
        this.cursorX = 0;
        this.cursorY = y;
        this.currentAngle = viewAngle;
        // Example: viewAngle 270 and rotation 180 give 90.
        this.rotation = (viewAngle + rotation) % 360;
        segments.clear();
        shadowDrawers.clear();
    }


    public static abstract class PathSegment {

        /**
         * Scratch matrix owned by each segment, reused to hold the inverse in applyTo.
         */
        public final Matrix matrix = new Matrix();

        public abstract void applyTo(Matrix matrix, Path path);
    }

    public static abstract class ShadowDrawer {
        public static final Matrix tmpMatrix = new Matrix();

        public abstract void draw(Matrix viewMatrix, ShadowRenderer shadowRenderer, int shadowRadius, Canvas canvas);
    }


    public static final class LineSegment extends PathSegment {
        public float x;
        public float y;

        @Override
        public final void applyTo(Matrix matrix, Path path) {
            // The path is mapped back by the inverse, extended in local coordinates, then mapped
            // forward again, so x and y are local.
            final Matrix inverse = this.matrix;
            matrix.invert(inverse);
            path.transform(inverse);
            path.lineTo(x, y);
            path.transform(matrix);
        }
    }

    public static final class ArcSegment extends PathSegment {
        /**
         * One rectangle shared by all arc segments and overwritten on each applyTo call.
         */
        public static final RectF BOUNDS = new RectF();

        public float startAngle;
        public float sweepAngle;

        public float left;
        public float top;
        public float right;
        public float bottom;

        public ArcSegment(float left, float top, float right, float bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        @Override
        public final void applyTo(Matrix matrix, Path path) {
            final Matrix inverse = this.matrix;
            matrix.invert(inverse);
            path.transform(inverse);
            BOUNDS.set(left, top, right, bottom);
            // forceMoveTo false joins the arc to the path's last point with a straight line.
            path.arcTo(BOUNDS, startAngle, sweepAngle, false);
            path.transform(matrix);
        }

    }

    public static final class EdgeShadowDrawer extends ShadowDrawer {
        public final LineSegment line;
        public final float startX;
        public final float startY;

        public EdgeShadowDrawer(LineSegment line, float startX, float startY) {
            this.line = line;
            this.startX = startX;
            this.startY = startY;
        }

        @Override
        public final void draw(Matrix matrix, ShadowRenderer shadowRenderer, int shadowRadius, Canvas canvas) {
            // Builds a zero-height rectangle as long as the edge, then places it with the matrix
            // translated to the edge start and rotated by getAngle.
            final float dy = line.y - startY;
            final float dx = line.x - startX;
            final RectF bounds = new RectF(0, 0, (float) Math.hypot(dx, dy), 0);
            final Matrix ePositionMatrix = new Matrix(matrix);
            ePositionMatrix.preTranslate(startX, startY);
            ePositionMatrix.preRotate(getAngle());

            // The shadow band lies above the edge, fading outwards.
            bounds.bottom += (float) shadowRadius;
            // Example: radius 8 gives a band from y -8 to 0, with the edge at y 0.
            bounds.offset(0, -shadowRadius);
            // Colors run end, middle, start from the band's outer side inward, so the start color
            // sits on the edge.
            final int[] edgeColors = ShadowRenderer.edgeColors;
            edgeColors[0] = shadowRenderer.shadowEndColor;
            edgeColors[1] = shadowRenderer.shadowMiddleColor;
            edgeColors[2] = shadowRenderer.shadowStartColor;
            final float left = bounds.left;
            shadowRenderer.edgeShadowPaint.setShader(new LinearGradient(left, bounds.top, left, bounds.bottom,
                    edgeColors, ShadowRenderer.edgePositions, Shader.TileMode.CLAMP));
            // save and restore keep the concatenated matrix from reaching later drawers.
            canvas.save();
            canvas.concat(ePositionMatrix);
            canvas.drawRect(bounds, shadowRenderer.edgeShadowPaint);
            canvas.restore();
        }

        /**
         * Uses atan of the slope, so the result lies between -90 and 90 degrees and edges pointing
         * either way along one line get the same angle; a vertical edge gives 90 or -90 from the
         * infinite slope.
         */
        public final float getAngle() {
            return (float) Math.toDegrees(Math.atan(
                    (line.y - startY) / (line.x - startX)));
        }
    }

    public static final class ArcShadowDrawer extends ShadowDrawer {
        public final ArcSegment arc;

        public ArcShadowDrawer(ArcSegment arc) {
            this.arc = arc;
        }

        @Override
        public final void draw(Matrix matrix, ShadowRenderer shadowRenderer, int shadowRadius, Canvas canvas) {
            final float angle = arc.startAngle;
            final float sweepAngle = arc.sweepAngle;
            final RectF bounds =
                    new RectF(arc.left, arc.top, arc.right, arc.bottom);
            // For a negative sweep the bounds stay as given, the colors run the other way and no
            // clip is applied.
            final boolean inverse = sweepAngle < 0;
            Path arcPath = shadowRenderer.scratchPath;
            if (inverse) {
                ShadowRenderer.cornerColors[0] = 0;
                ShadowRenderer.cornerColors[1] = shadowRenderer.shadowEndColor;
                ShadowRenderer.cornerColors[2] = shadowRenderer.shadowMiddleColor;
                ShadowRenderer.cornerColors[3] = shadowRenderer.shadowStartColor;
            } else {
                // Builds the pie wedge of the arc itself; it is clipped out below so the shadow is
                // drawn only outside the curve.
                arcPath.rewind();
                arcPath.moveTo(bounds.centerX(), bounds.centerY());
                arcPath.arcTo(bounds, angle, sweepAngle);
                arcPath.close();
                // Grows the oval by the shadow radius on every side.
                bounds.inset(-shadowRadius, -shadowRadius);
                ShadowRenderer.cornerColors[0] = 0;
                ShadowRenderer.cornerColors[1] = shadowRenderer.shadowStartColor;
                ShadowRenderer.cornerColors[2] = shadowRenderer.shadowMiddleColor;
                ShadowRenderer.cornerColors[3] = shadowRenderer.shadowEndColor;
            }
            // Despite the name, this is the gradient radius, half the bounds width.
            final float radiusToWidthRatio = bounds.width() / 2f;
            // Fraction of the radius where the shadow begins. Example: a 20-wide arc with radius 5
            // grows to 30 wide, radius 15, so startRatio is 1-5/15, about 0.667, and the middle
            // stop lands near 0.833; a zero-sized turn arc grows to 2r wide, giving 0 and 0.5.
            final float startRatio = 1f - ((float) shadowRadius) / radiusToWidthRatio;

            // Only stops 1 and 2 are written here; this shared array and the static color array
            // are overwritten on every draw.
            final float[] stops = ShadowRenderer.cornerPositions;
            stops[1] = startRatio;
            stops[2] = startRatio + (1f - startRatio) / 2f;

            final RadialGradient radialGradient = new RadialGradient(
                    bounds.centerX(), bounds.centerY(),
                    bounds.width() / 2f, ShadowRenderer.cornerColors, stops, Shader.TileMode.CLAMP);
            shadowRenderer.cornerShadowPaint.setShader(radialGradient);
            canvas.save();
            canvas.concat(matrix);
            if (!inverse) {
                canvas.clipPath(arcPath, Region.Op.DIFFERENCE);
            }
            // useCenter true draws a pie slice over the arc's angles, filled by the radial shader.
            canvas.drawArc(bounds, angle, sweepAngle, true, shadowRenderer.cornerShadowPaint);
            canvas.restore();
        }
    }
}
