/*
 * Shows one page made of top and bottom bars, optional list or grid content, an optional side
 * panel and soft-key chapters. Before the content, it can show a sequence of message screens.
 * While pageIndex is below pages.length, the current message screen is drawn and its own keys
 * handle input. Once the index reaches the end, the content and merged soft keys take over, and
 * the side panel is started. Soft keys are merged by matching getType between the page items and
 * the items of the content's current ExtItem. The key, press and drag handlers all go through that
 * merge. layout sets width and height, which paint and the touch handlers read.
 */
package ru.lormemex.view;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import ru.lormemex.AppMain;
import ru.lormemex.handler.ActionItem;
import ru.lormemex.handler.BackItem;
import ru.lormemex.handler.Chapter;
import ru.lormemex.view.block.Content;
import ru.lormemex.view.block.GridBlock;
import ru.lormemex.view.block.ListBlock;
import ru.lormemex.view.block.TagGroup;
import ru.lormemex.view.item.ExtItem;
import ru.lormemex.ui.widget.ScreenPanel;
import ru.lormemex.view.message.MessageScreen;

public final class PageView extends BaseItem
{

	/**
	 * -1 means no drag start is recorded. It is static, so every page shares it, and ContentLoader
	 * resets it after a load.
	 */
	public static int dragStartY = -1;

	/**
	 * Sorts the parsed page parts by runtime type. Supplement becomes the soft keys and visible
	 * becomes the message screens shown first.
	 */
	public PageView(String pid, String rpid, String selBgColor, String selFontColor,
					String bgColor, String selId, Vector indexed,
					Vector supplement, Vector visible)
	{
		super("");
		this.name = pid;
		this.title = rpid;
		// Parsed as hex, so "FF0000" gives 0xFF0000. A null colour gives 0.
		if (bgColor != null)
			backgroundColor = Integer.valueOf(bgColor, 16).intValue();
		else
			backgroundColor = 0;
		items = new Chapter[supplement.size()];
		for (int i = 0; i < supplement.size(); i++)
			items[i] = (Chapter) supplement.elementAt(i);
		pageIndex = 0;
		pages = new MessageScreen[visible.size()];
		for (int i = 0; i < visible.size(); i++)
		{
			pages[i] = (MessageScreen) visible.elementAt(i);
		}
		for (int i = 0; i < indexed.size(); i++)
		{
			if (indexed.elementAt(i) instanceof TagGroup)
			{
				TagGroup bar = (TagGroup) indexed.elementAt(i);
				// Any position other than "top" goes to the bottom bar. A later bar of the same
				// kind replaces an earlier one.
				if (bar.position.equals("top"))
					topBar = bar;
				else
					bottomBar = bar;
			}
			else if (indexed.elementAt(i) instanceof Content)
			{
				content = (Content) indexed.elementAt(i);
			}
			else if (indexed.elementAt(i) instanceof ScreenPanel)
			{
				sidePanel = (ScreenPanel) indexed.elementAt(i);
			}
		}
		if (content != null)
		{
			content.selectId(selId);
			if (content instanceof ListBlock)
			{
				ListBlock list = (ListBlock) content;
				list.setSelectionColors(selBgColor, selFontColor);
			}
			// Content with nothing selected after selectId is collapsed when it can fold.
			if (content.getSelectedIndex() == -1 && content.isFoldable())
			{
				content.setExpanded(false);
			}
		}
	}

	/**
	 * The bars are sized and refreshed first, because the content's share of the height is h minus
	 * both bar heights.
	 */
	public final void layout(int w, int h)
	{
		width = w;
		height = h;
		topBar.setWidth(w);
		if (content != null)
			content.setWidth(w);
		bottomBar.setWidth(w);
		topBar.refresh();
		bottomBar.refresh();
		if (content != null)
		{
			if (content instanceof GridBlock)
			{
				content.height = h - topBar.height - bottomBar.height;
				GridBlock grid = (GridBlock) content;
				// spread the free space evenly between the grid cells
				grid.verticalGap = (int) ((double) (grid.height - grid.headerHeight - 2
					- grid.rows * grid.cellHeight) / (grid.rows + 1));
				grid.horizontalGap = (int) ((double) (grid.width
					- grid.columns * grid.cellWidth) / (grid.columns + 1));
				// Grid content skips the list sizing below.
				return;
			}
			((ListBlock) content).layoutHeight(h - topBar.height
				- bottomBar.height);
			((ListBlock) content).relayout();
			((ListBlock) content).updateScrollBar();
		}
		else
		{
			// With no content, the side panel is sized from the screen height. With screen 320,
			// bars 20+20 and rowHeight 40: available = 280 and the message bar is clamped to 240.
			// If its row height is 40, portraitOffsetY = 20 + (280-40-40)/2 = 120.
			ScreenPanel panel = sidePanel;
			int available = AppMain.instance.getScreen().getHeight()
				- topBar.height - bottomBar.height;
			int top = topBar.height;
			panel.messageBar.clampHeight(Math.max(0, available - panel.rowHeight));
			panel.portraitOffsetY = top + Math.max(0, (available
				- panel.messageBar.getRowHeight() - panel.rowHeight) / 2);
			panel.landscapeOffsetY = Math.max(0, (AppMain.instance.getScreen().getHeight()
				- panel.screenHeight) / 2);
			panel.view.setPosition(0, panel.portraitOffsetY);
			panel.messageBar.setWidth(w);
			// The first ActionItem among the soft keys becomes the side panel's menu.
			if (items != null)
			{
				for (int i = 0; i < items.length; i++)
				{
					if (items[i] instanceof ActionItem)
					{
						sidePanel.menu = (ActionItem) items[i];
						break;
					}
				}
			}
		}
	}

	public final void previousPage()
	{
		// Clamped so the index never drops below the first message screen.
		pageIndex = Math.max(0, pageIndex - 1);
	}

	public final void paint(Graphics g, int ax, int ay)
	{
		g.setColor(backgroundColor);
		g.fillRect(ax, ay, width, height);
		// The side panel colour fills only the band between the bars, over the page background.
		if (sidePanel != null)
		{
			g.setColor(sidePanel.bgColor);
			g.fillRect(ax, ay + topBar.height, width, height - topBar.height
				- bottomBar.height);
		}
		if (content != null)
		{
			content.paint(g, ax, ay + topBar.height);
		}
		topBar.paint(g, ax, ay);
		bottomBar.paint(g, ax, height - bottomBar.height);
		// Soft-key merge: each page item is replaced in place by an ExtItem item of the same type,
		// and unmatched ExtItem items are appended. Page types [1,2,3] with ExtItem types [3,4]
		// give page 1, page 2, ext 3, ext 4.
		if (pageIndex >= pages.length)
		{
			BaseItem dropable = null;
			if (content != null)
				dropable = content.getCurrentItem();
			Vector softKeys = new Vector();
			Chapter[] st = new Chapter[0];
			if (dropable != null && dropable instanceof ExtItem)
			{
				ExtItem ext = (ExtItem) dropable;
				st = ext.items;
			}
			boolean[] already = new boolean[st.length];
			for (int i = 0; i < items.length; i++)
			{
				boolean wasFound = false;
				for (int j = 0; j < st.length; j++)
				{
					if (items[i].getType() == st[j].getType())
					{
						softKeys.addElement(st[j]);
						wasFound = true;
						already[j] = true;
						break;
					}
				}
				if (!wasFound)
				{
					softKeys.addElement(items[i]);
				}
			}
			for (int i = 0; i < st.length; i++)
			{
				if (already[i] == false) softKeys.addElement(st[i]);
			}
			if (!AppMain.instance.isSimpleMode()) {
				for (int i = 0; i < softKeys.size(); i++)
				{
					Chapter ac = (Chapter) softKeys.elementAt(i);
					// A BackItem is drawn only when there is no content, or the content is blocked
					// and its current item is not an ExtItem. It also needs the side panel to be
					// absent or running.
					if (ac instanceof BackItem)
					{
						if (content == null || (content.isBlocked() && (dropable == null || !(dropable instanceof ExtItem))))
						{
							if (sidePanel == null || sidePanel.view.isRunning())
							{
								ac.paint(g);
							}

						}
					}
					else
					{
						ac.paint(g);
					}
				}
			}
			if (sidePanel != null)
			{
				sidePanel.paintMessage(g, 0, height - bottomBar.height
					- sidePanel.messageBar.getRowHeight());
				sidePanel.paintOverlay(g);
				sidePanel.paintBackground(g);
				sidePanel.paintContent(g);
			}
		}
		else
		{
			// Here the side panel is painted before the message screen, so the screen and its keys
			// draw over it.
			if (sidePanel != null)
			{
				sidePanel.paintMessage(g, 0, height - bottomBar.height
					- sidePanel.messageBar.getRowHeight());
				sidePanel.paintOverlay(g);
				sidePanel.paintBackground(g);
				sidePanel.paintContent(g);
			}
			pages[pageIndex].paint(g, ax, ay);
			Chapter[] items = pages[pageIndex].items;
			if (!AppMain.instance.isSimpleMode()) {
				for (int i = 0; i < items.length; i++)
				{
					items[i].paint(g);
				}
			}
		}
	}

	/**
	 * FIRE uses the same merge as paint, keeping the last type-3 key found. Any other action only
	 * steps list content up or down.
	 */
	private void handleCommand(int actionIndex, boolean telephone)
	{
		if (actionIndex == Canvas.FIRE)
		{
			if (pageIndex >= pages.length)
			{
				BaseItem dropable = null;
				if (content != null)
					dropable = content.getCurrentItem();
				Chapter extStep = null;
				Chapter[] st = new Chapter[0];
				if (dropable != null && dropable instanceof ExtItem)
				{
					ExtItem ext = (ExtItem) dropable;
					st = ext.items;
				}
				boolean[] already = new boolean[st.length];
				for (int i = 0; i < items.length; i++)
				{
					boolean wasFound = false;
					for (int j = 0; j < st.length; j++)
					{
						if (items[i].getType() == st[j].getType())
						{
							if (st[j].getType() == 3)
								extStep = st[j];
							wasFound = true;
							already[j] = true;
							break;
						}
					}
					if (!wasFound)
					{
						if (items[i].getType() == 3)
							extStep = items[i];
					}
				}
				for (int i = 0; i < st.length; i++)
				{
					if (already[i] == false && st[i].getType() == 3)
						extStep = st[i];
				}
				if (extStep != null)
				{
					// A BackItem runs the current item's own action when the content is blocked
					// and the item is not an ExtItem. It then updates a running side panel's
					// scroll. The key and press handlers repeat this rule.
					if (extStep instanceof BackItem)
					{
						if (dropable != null)
						{
							if (content != null)
							{
								if (content.isBlocked() && !(dropable instanceof ExtItem))
									dropable.action.activate();
							}
						}
						if (sidePanel != null && sidePanel.view.isRunning())
						{
							sidePanel.updateScroll();
						}
					}
					else
						extStep.activate();
				}
			}
			else
			{
				Chapter center = null;
				MessageScreen mp = pages[pageIndex];
				Chapter[] items = mp.items;
				for (int i = 0; i < items.length; i++)
				{
					if (items[i].getType() == 3)
						center = items[i];
				}
				if (center != null)
				{
					// On a message screen, a BackItem advances to the next screen, and
					// notifySidePanel starts the panel once the last one is passed.
					if (center instanceof BackItem)
					{
						pageIndex++;
						notifySidePanel();
					}
					else
						center.activate();
				}
			}
		}
		else
		{
			if (content != null && content instanceof ListBlock)
			{
				if (actionIndex == Canvas.UP)
				{
					((ListBlock) content).step(true, telephone, false, 10.0);
				}
				else if (actionIndex == Canvas.DOWN)
				{
					((ListBlock) content).step(false, telephone, false, 10.0);
				}
			}
		}
	}

	public final void handleKeyWithCodes(int keyCode, int[] mask, int[] maska)
	{
		// Key codes pass through as a non-repeating press.
		handleKey(keyCode, mask, maska, false);
	}

	public final void handleKey(int keyCode, int[] mask, int[] maska, boolean repeating)
	{
		// Key codes are reduced to game actions through the screen canvas.
		int actionIndex = AppMain.instance.getScreen()
			.getGameAction(keyCode);
		if (pageIndex >= pages.length)
		{
			BaseItem dropable = null;
			if (content != null)
				dropable = content.getCurrentItem();
			if (actionIndex == Canvas.RIGHT)
			{
				if (content == null)
					return;
				if (content.getSelectedIndex() != -1)
				{
					// Only grid content moves sideways, and it wraps. With 5 items, RIGHT from 4
					// goes to 0, and LEFT from 0 goes to (0-1+5)%5 = 4.
					if (content instanceof GridBlock)
					{
						content.moveSelection(content.getSelectedIndex(),
											  (content.getSelectedIndex() + 1)
									  % content.getItemCount());
					}
				}
			}
			else if (actionIndex == Canvas.LEFT)
			{
				if (content == null)
					return;
				if (content.getSelectedIndex() != -1)
				{
					if (content instanceof GridBlock)
					{
						content
							.moveSelection(
									content.getSelectedIndex(),
									(content.getSelectedIndex()
										- 1 + content.getItemCount())
										% content.getItemCount());
					}
				}
			}
			else if (actionIndex == Canvas.DOWN)
			{
				if (content == null)
					return;
				content.step(false, repeating);
			}
			else if (actionIndex == Canvas.UP)
			{
				if (content == null)
					return;
				content.step(true, repeating);
			} else {
				// Type 1 lands in next and type 2 in prev. Anything else lands in center, with
				// later keys overwriting earlier ones.
				Chapter next = null;
				Chapter prev = null;
				Chapter center = null;
				Chapter[] st = new Chapter[0];
				if (dropable != null && dropable instanceof ExtItem)
				{
					ExtItem ext = (ExtItem) dropable;
					st = ext.items;
				}
				boolean[] already = new boolean[st.length];
				for (int i = 0; i < items.length; i++)
				{
					boolean wasFound = false;
					for (int j = 0; j < st.length; j++)
					{
						if (items[i].getType() == st[j].getType())
						{
							if (st[j].getType() == 1)
								next = st[j];
							else if (st[j].getType() == 2)
								prev = st[j];
							else
								center = st[j];
							wasFound = true;
							already[j] = true;
							break;
						}
					}
					if (!wasFound)
					{
						if (items[i].getType() == 1)
							next = items[i];
						else if (items[i].getType() == 2)
							prev = items[i];
						else
							center = items[i];
					}
				}
				for (int i = 0; i < st.length; i++)
				{
					if (already[i] == false)
					{
						if (st[i].getType() == 1)
							next = st[i];
						else if (st[i].getType() == 2)
							prev = st[i];
						else
							center = st[i];
					}
				}
	
				if (actionIndex == Canvas.FIRE)
				{
					if (center != null)
					{
						if (center instanceof BackItem)
						{
							if (dropable != null)
							{
								if (content != null)
								{
									if (content.isBlocked() && !(dropable instanceof ExtItem))
										dropable.action.activate();
								}
							}
							if (sidePanel != null && sidePanel.view.isRunning())
							{
								sidePanel.updateScroll();
							}
						}
						else
							center.activate();
					}
				}
				else
				{
					if (next != null)
					{
						// next fires on any code listed in mask, and prev on any code in maska.
						// The first match acts and returns.
						for (int i = 0; i < mask.length; i++)
						{
							if (keyCode == mask[i])
							{
								if (next instanceof BackItem)
								{
									if (dropable != null)
									{
										if (content != null)
										{
											if (content.isBlocked() && !(dropable instanceof ExtItem))
												dropable.action.activate();
										}
									}
									if (sidePanel != null && sidePanel.view.isRunning())
									{
										sidePanel.updateScroll();
									}
								}
								else
									next.activate();
								return;
							}
						}
					}
					if (prev != null)
					{
						for (int i = 0; i < maska.length; i++)
						{
							if (keyCode == maska[i])
							{
								if (prev instanceof BackItem)
								{
									if (dropable != null)
									{
										if (content != null)
										{
											if (content.isBlocked() && !(dropable instanceof ExtItem))
												dropable.action.activate();
										}
									}
									if (sidePanel != null && sidePanel.view.isRunning())
									{
										sidePanel.updateScroll();
									}
								}
								else
									prev.activate();
								return;
							}
						}
					}
				}
			}
		}
		else
		{
			Chapter next = null;
			Chapter prev = null;
			Chapter center = null;
			MessageScreen mp = pages[pageIndex];
			Chapter[] items = mp.items;
			// Message screens classify only their own items, without the ExtItem merge.
			for (int i = 0; i < items.length; i++)
			{
				if (items[i].getType() == 1)
					next = items[i];
				else if (items[i].getType() == 2)
					prev = items[i];
				else
					center = items[i];
			}
			if (actionIndex == Canvas.FIRE)
			{
				if (center != null)
				{
					if (center instanceof BackItem)
					{
						pageIndex++;
						notifySidePanel();
					}
					else
						center.activate();
				}
			}
			else
			{
				if (next != null)
				{
					for (int i = 0; i < mask.length; i++)
					{
						if (keyCode == mask[i])
						{
							if (next instanceof BackItem)
							{
								pageIndex++;
								notifySidePanel();
							}
							else
								next.activate();
							return;
						}
					}
				}
				if (prev != null)
				{
					for (int i = 0; i < maska.length; i++)
					{
						if (keyCode == maska[i])
						{
							if (prev instanceof BackItem)
							{
								pageIndex++;
								notifySidePanel();
							}
							else
								prev.activate();
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Dragging scrolls only list content, and only after all message screens. The strip is the
	 * rightmost scrollWidth + 13 pixels.
	 */
	public final void handleDrag(int x, int y)
	{
		if (content == null
			|| content instanceof GridBlock)
			return;
		if (pageIndex < pages.length)
			return;
		// Left of the strip, a drag ends with at most one step, and only if its start was recorded
		// in the strip and it moved at least 7 pixels. The start is then cleared.
		if (x < width - ListBlock.scrollWidth - 13)
		{
			if (dragStartY == -1)
				return;
			if (Math.abs(y - dragStartY) >= 7)
			{
				if (y - dragStartY > 0)
				{
					if (!((ListBlock) content).isAtBottom())
						handleCommand(Canvas.DOWN, true);
				}
				else
				{
					if (!((ListBlock) content).isAtTop())
						handleCommand(Canvas.UP, true);
				}
			}
			dragStartY = -1;
			return;
		}
		// In the strip, the first event records the start. Each later move of 7 pixels or more
		// steps once and rebases the start. From 100 to 108 it steps down unless at the bottom,
		// and the start becomes 108.
		if (dragStartY == -1)
		{
			dragStartY = y;
			return;
		}
		if (Math.abs(y - dragStartY) >= 7)
		{
			if (y - dragStartY > 0)
			{
				if (!((ListBlock) content).isAtBottom())
					handleCommand(Canvas.DOWN, true);
			}
			else
			{
				if (!((ListBlock) content).isAtTop())
					handleCommand(Canvas.UP, true);
			}
			dragStartY = y;
		}
	}

	/**
	 * Press zones are checked in order next, prev, center, and the first hit wins. next is
	 * bottom-left, within its width plus marginX. prev is bottom-right. center is bottom-middle:
	 * width 240 and key width 60 give x 90 to 150.
	 */
	public final void handlePress(int x, int y)
	{
		if (pageIndex >= pages.length)
		{
			BaseItem dropable = null;
			if (content != null)
				dropable = content.getCurrentItem();
			Chapter next = null;
			Chapter prev = null;
			Chapter center = null;
			Chapter[] st = new Chapter[0];
			if (dropable != null && dropable instanceof ExtItem)
			{
				ExtItem ext = (ExtItem) dropable;
				st = ext.items;
			}
			boolean[] already = new boolean[st.length];
			for (int i = 0; i < items.length; i++)
			{
				boolean wasFound = false;
				for (int j = 0; j < st.length; j++)
				{
					if (items[i].getType() == st[j].getType())
					{
						if (st[j].getType() == 1)
							next = st[j];
						else if (st[j].getType() == 2)
							prev = st[j];
						else
							center = st[j];
						wasFound = true;
						already[j] = true;
						break;
					}
				}
				if (!wasFound)
				{
					if (items[i].getType() == 1)
						next = items[i];
					else if (items[i].getType() == 2)
						prev = items[i];
					else
						center = items[i];
				}
			}
			for (int i = 0; i < st.length; i++)
			{
				if (already[i] == false)
				{
					if (st[i].getType() == 1)
						next = st[i];
					else if (st[i].getType() == 2)
						prev = st[i];
					else
						center = st[i];
				}
			}
			if (next != null)
			{
				if (x <= next.getWidth() + Dimens.marginX
					&& y >= height - next.getHeight() - Dimens.marginY)
				{
					if (next instanceof BackItem)
					{
						if (dropable != null)
						{
							if (content != null)
							{
								if (content.isBlocked() && !(dropable instanceof ExtItem))
									dropable.action.activate();
							}
						}
						if (sidePanel != null && sidePanel.view.isRunning())
						{
							sidePanel.updateScroll();
						}
					}
					else
						next.activate();
					return;
				}
			}
			if (prev != null)
			{
				if (x >= width - prev.getWidth() - Dimens.marginX
					&& y >= height - prev.getHeight() - Dimens.marginY)
				{
					if (prev instanceof BackItem)
					{
						if (dropable != null)
						{
							if (content != null)
							{
								if (content.isBlocked() && !(dropable instanceof ExtItem))
									dropable.action.activate();
							}
						}
						if (sidePanel != null && sidePanel.view.isRunning())
						{
							sidePanel.updateScroll();
						}
					}
					else
						prev.activate();
					return;
				}
			}
			if (center != null)
			{
				if (x >= (width - center.getWidth()) / 2
					&& x <= (width + center.getWidth()) / 2
					&& y >= height - center.getHeight() - Dimens.marginY)
				{
					if (center instanceof BackItem)
					{
						if (dropable != null)
						{
							if (content != null)
							{
								if (content.isBlocked() && !(dropable instanceof ExtItem))
									dropable.action.activate();
							}
						}
						if (sidePanel != null && sidePanel.view.isRunning())
						{
							sidePanel.updateScroll();
						}
					}
					else
						center.activate();
					return;
				}
			}
			int topBarHeight;
			int bottomBarHeight;
			topBarHeight = topBar.getHeight();
			bottomBarHeight = bottomBar.getHeight();
			// Taps between the bars go to a side panel if there is one. A list ignores taps on its
			// scroll strip. Otherwise a hit on content acts as FIRE.
			if (y > topBarHeight && y < height - bottomBarHeight)
			{
				if (sidePanel != null)
				{
					if (sidePanel.view.isRunning())
						sidePanel.updateScroll();
					return;
				}
				if (content instanceof ListBlock)
				{
					if (x > width - ListBlock.scrollWidth - 13)
						return;
				}
				if (content.hitTest(x, y
					- topBarHeight) != null)
				{
					handleCommand(Canvas.FIRE, false);
				}
				return;
			}
		}
		else
		{
			Chapter next = null;
			Chapter prev = null;
			Chapter center = null;
			MessageScreen mp = pages[pageIndex];
			Chapter[] items = mp.items;
			for (int i = 0; i < items.length; i++)
			{
				if (items[i].getType() == 1)
					next = items[i];
				else if (items[i].getType() == 2)
					prev = items[i];
				else
					center = items[i];
			}
			if (next != null)
			{
				if (x <= next.getWidth() + Dimens.marginX
					&& y >= height - next.getHeight() - Dimens.marginY)
				{
					if (next instanceof BackItem)
					{
						pageIndex++;
						notifySidePanel();
					}
					else
						next.activate();
					return;
				}
			}
			if (prev != null)
			{
				if (x >= width - prev.getWidth() - Dimens.marginX
					&& y >= height - prev.getHeight() - Dimens.marginY)
				{
					if (prev instanceof BackItem)
					{
						pageIndex++;
						notifySidePanel();
					}
					else
						prev.activate();
					return;
				}
			}
			if (center != null)
			{
				if (x >= (width - center.getWidth()) / 2
					&& x <= (width + center.getWidth()) / 2
					&& y >= height - center.getHeight() - Dimens.marginY)
				{
					if (center instanceof BackItem)
					{
						pageIndex++;
						notifySidePanel();
					}
					else
						center.activate();
					return;
				}
			}
			// On a message screen, a tap above the center key's zone acts as FIRE.
			if (center != null && y < height - center.getHeight()
				- Dimens.marginY)
			{
				handleCommand(Canvas.FIRE, false);
			}
		}
	}

	public final String getStatusText()
	{
		if (content != null)
			return content.getStatusText();
		return "";
	}

	public final void setActive(boolean b)
	{
		topBar.setActive(b);
		bottomBar.setActive(b);
		if (content != null && content instanceof ListBlock)
		{
			ListBlock list = (ListBlock) content;
			list.setActive(b);
		}
	}

	public final void onHide()
	{
		topBar.onHide();
		bottomBar.onHide();
		if (content != null && content instanceof ListBlock)
		{
			ListBlock list = (ListBlock) content;
			list.onHide();
		}
	}

	public final void notifySidePanel()
	{
		// The side panel starts only after every message screen has been passed.
		if (sidePanel != null && pageIndex >= pages.length)
		{
			sidePanel.view.start();
		}
	}

	public final void refreshSidePanel()
	{
		if (sidePanel != null)
		{
			// The view is stopped first, then the shared run flag is cleared under its own
			// monitor.
			sidePanel.view.stop();
			synchronized (sidePanel.runFlag)
			{
				sidePanel.runFlag.setRunning(false);
			}
		}
	}

	public final boolean hasSidePanel()
	{
		return sidePanel != null;
	}


	private Content content = null;
	/**
	 * Page-level soft keys, before any merge with ExtItem items.
	 */
	private Chapter[] items;
	private TagGroup topBar;
	private TagGroup bottomBar;
	private int backgroundColor;
	/**
	 * Message screens shown before the content. pageIndex equals their count once all are passed.
	 */
	private MessageScreen[] pages;
	private int pageIndex = 0;
	/**
	 * title holds the constructor's rpid and name holds pid.
	 */
	public String title;
	public String name;

	private ScreenPanel sidePanel = null;

}
