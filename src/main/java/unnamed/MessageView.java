/*
 * Lays out and paints a scrolling list of chat bubbles from a ChatLog, using its headers, bodies
 * and types arrays. setModel and resetScroll must run before paint, because resetScroll reads
 * model.count and builds the layout. Layout fills offsets, where offsets[i] is the top of item i
 * and offsets[itemCount] is the total height. It first assumes there is no scroll bar, then
 * narrows everything by 10 pixels once the content overflows. scrollTo uses a binary search over
 * offsets to find the first and last visible items, which paint then draws as framed boxes, with a
 * gradient scroll bar when the list is scrollable.
 */
package unnamed;

import impl.StyleManager;

import javax.microedition.lcdui.Graphics;

public final class MessageView extends ScrollModel {
	
	/**
	 * Border width for each message type, indexed by model.types[i], so every type must be 0 to 3;
	 * type 3 gets the thicker border.
	 */
	private static int[] borderWidths = { 2, 2, 2, 4 };
	
	private ChatLog model;
	
	/**
	 * Holds itemCount+1 entries; the array grows when needed and never shrinks.
	 */
	private int[] offsets;
	
	/** scrollOffset: pixels scrolled (0 without scrolling); firstItemOffset: see scrollTo */
	private int itemCount, totalHeight, scrollOffset, scrollPosition, firstItemOffset;
	private boolean scrollable;
	
	private static ItemRenderer2 scrollBar = new GradientBar();
	
	/**
	 * spaceWidth separates a header's last line from the body text that follows it; lineHeight is
	 * how far one key press scrolls.
	 */
	private static int spaceWidth = StyleManager.popupFont.charWidth(' ');
	private static int lineHeight = StyleManager.popupFont.getHeight();
	
	public MessageView() {
		setPadding(StyleManager.badgeOffset, 0, StyleManager.badgeOffset, 0);
	}
	
	public final void setModel(final ChatLog model) {
		this.model = model;
	}
	
	public final void setWidth(final int width) {
		this.width = width;
		
		// 10 pixels are left for the scroll bar when it is shown
		contentWidth = width - (paddingLeft + paddingRight) - (scrollable ? 10 : 0);
	}
	
	public final void setHeight(final int height) {
		this.height = height;
		viewHeight = height - paddingTop - paddingBottom;
	}
	
	public final void markEmpty() {
		// Only resetScroll clears this flag again, and only when the log has items.
		empty = true;
	}
	
	public final void resetScroll() {
		itemCount = model.count;
		empty = itemCount == 0;
		// Integer.MAX_VALUE makes scrollTo clamp to the bottom, so the newest message comes into
		// view.
		scrollOffset = Integer.MAX_VALUE;
		
		relayout();
	}
	
	public final void relayout() {
		if (empty) {
			totalHeight = 0;
			
			scrollable = false;
		} else {
			// Layout first assumes no scroll bar, over the full width. layoutItems switches it on
			// and lays out again if the content overflows.
			scrollable = false;
			setWidth(width);
			
			// Text width leaves bubblePadding on both sides; the shift doubles it.
			layoutItems(contentWidth - (StyleManager.bubblePadding << 1), viewHeight);
			totalHeight = offsets[itemCount];
			scrollTo(scrollOffset);
		}
		// Run again after layout so that contentWidth takes the scroll-bar choice made by
		// layoutItems into account.
		setWidth(width);
	}
	
	public final boolean scrollTo(final int position) {
		final int previous = scrollPosition;
		
		// Clamped to 0..totalHeight-viewHeight; 0 when the content is shorter than the view.
		scrollPosition = CommonUtils.clamp(position, 0, totalHeight - viewHeight);
		
		// When not scrollable the drawing offset stays at 0, whatever scrollPosition holds.
		scrollOffset = 0;
		if (scrollable) {
			scrollOffset = scrollPosition;
		}
		
		firstVisible = findItemIndex(scrollOffset);
		lastVisible = findItemIndex(scrollOffset + viewHeight - 1);
		
		// This is zero or negative: how far the first visible item starts above the top of the
		// view. With offsets[2] = 100 and scrollOffset = 130 it is -30.
		firstItemOffset = offsets[firstVisible] - scrollOffset;
		
		// Returns false at either end of the range, so the key handlers report the key as unused.
		return previous != scrollPosition;
	}
	
	public final int getItemPosition(final int index) {
		return offsets[index];
	}
	
	// binary search for the item that contains the given vertical offset
	private int findItemIndex(final int target) {
		// Searches over 1-based positions and returns the last item whose top is at or above
		// target. With offsets {0,50,100,150} and target 70: mid 2 gives 50 < 70, so low becomes
		// 2; mid 3 gives 100 > 70, so high becomes 3; mid is then 2, the loop ends, and item 1 is
		// returned. Targets past the end give itemCount-1.
		int low = 1;
		int high = itemCount + 1;
		
		int mid = (high + 1) / 2;
		while (low < mid) {
			if (offsets[(mid - 1)] < target) {
				low = mid;
			} else if (offsets[(mid - 1)] > target) {
				high = mid;
			} else {
				low = high = mid;
			}
			mid = (low + high) / 2;
		}
		return mid - 1;
	}
	
	private void layoutItems(final int maxWidth, final int maxHeight) {
		if (offsets == null) {
			offsets = new int[itemCount + 1];
		} else if (itemCount + 1 > offsets.length) {
			final int[] newOffsets = new int[itemCount + 1];
			
			// Old values are copied, but the loop below overwrites every entry it uses.
			System.arraycopy(offsets, 0, newOffsets, 0, offsets.length);
			
			offsets = newOffsets;
		}
		
		int itemY = 0;
		for (int i = 0; i < itemCount; i++) {
			final TextLine header = model.headers[i];
			final TextLine body = model.bodies[i];
			
			// Text is laid out again only when the body's width differs from the new width; the
			// header follows the body's flag.
			final boolean isDirty = body.getWidth() != maxWidth;
			
			int line1Height = 0;
			
			if (header != null) {
				if (isDirty) {
					header.setFont(StyleManager.popupFont);
					header.setColor(StyleManager.inputColor);
					header.setWidth(maxWidth);
					header.layout();
					
					// the body continues on the header's last line
					body.setFirstLineIndent(header.getLastLineWidth() + spaceWidth);
				}
				
				line1Height = header.getTextHeight();
			}
			
			if (isDirty) {
				body.setFont(StyleManager.popupFont);
				body.setColor(0);
				body.setWidth(maxWidth);
				body.layout();
			}
			
			offsets[i] = itemY;
			
			// Item height is the top gap, padding, header, body, padding, plus one more gap for
			// the last item. For example, gap 2, padding 4, header 12 and body 24 give 46, or 48
			// for the last item.
			int itemHeight = StyleManager.badgeOffset + StyleManager.bubblePadding + line1Height;
			
			itemHeight += body.contentHeight;
			
			itemHeight += StyleManager.bubblePadding + (i == itemCount - 1 ? StyleManager.badgeOffset : 0);
			
			itemY += itemHeight;
			
			// At the first overflow the whole list is laid out again 10 pixels narrower, to match
			// setWidth. That inner call fills offsets[itemCount] and cannot recurse again because
			// scrollable is now true; the return stops this loop.
			if ((!scrollable) && (itemY > maxHeight)) {
				scrollable = true;
				
				layoutItems(maxWidth - 10, maxHeight);
				
				return;
			}
		}
		
		offsets[itemCount] = itemY;
	}
	
	public final void paint(final Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(x, y, width, height);
		
		if (empty) {
			return;
		}
		
		saveClip(g);
		
		g.setClip(x, y + paddingTop, width, viewHeight);
		
		final int labelX = x + paddingLeft;
		int labelY = y + paddingTop + firstItemOffset;
		
		for (int i = firstVisible; i <= lastVisible; i++) {
			final int yStart = labelY + StyleManager.badgeOffset;
			
			// The box leaves out the gap above it, and for the last item the gap below it as well.
			final int boxHeight = offsets[(i + 1)] - offsets[i] - StyleManager.badgeOffset * (i == itemCount - 1 ? 2 : 1);
			
			Painter.drawBox(g, labelX, yStart, contentWidth, boxHeight,
					borderWidths[model.types[i]], 1, StyleManager.paletteColors[model.types[i]]);
			
			labelY = yStart + StyleManager.bubblePadding;
			
			final TextLine header = model.headers[i];
			
			if (header != null) {
				header.setPosition(labelX + StyleManager.bubblePadding, labelY);
				header.paint(g);
				labelY += header.getTextHeight();
			}
			
			final TextLine body = model.bodies[i];
			
			body.setPosition(labelX + StyleManager.bubblePadding, labelY);
			body.paint(g);
			labelY += body.getHeight() + StyleManager.bubblePadding;
		}
		
		if (scrollable) {
			// The thumb's length and position scale viewHeight by the ratios
			// viewHeight/totalHeight and scrollOffset/totalHeight.
			final int thumbSize = CommonUtils.divideFixed(viewHeight * viewHeight, totalHeight);
			final int thumbPos = CommonUtils.divideFixed(scrollOffset * viewHeight, totalHeight);
			
			scrollBar.paintArea(g, x + width, y + paddingTop, viewHeight, thumbPos, thumbSize);
		}
		
		restoreClip(g);
	}
	
	public final boolean onKey(final int key) {
		switch (key) {
			// Key 4 scrolls down one font line and key 5 scrolls up one; an empty view leaves the
			// key unused.
			case 4: {
				return (empty) ? false : scrollTo(scrollOffset + lineHeight);
			}
			case 5: {
				return (empty) ? false : scrollTo(scrollOffset - lineHeight);
			}
		}
		
		return false;
	}
	
	public final boolean onKeyRepeat(final int key) {
		return onKey(key);
	}
	
	public final boolean isFocusable() {
		return false;
	}
}
