/*
 * Sets up and loads one page on a worker thread. It first derives shared layout metrics from the
 * owner's current size. Then it downloads the layout for pid, parses it into the owner's stores
 * and three id vectors, and clears the shared running flag. The results are applied only if this
 * thread is still the owner's loader and the load was not cancelled. On any Throwable the flag is
 * cleared the same way and the load is reported through finishLoad.
 */
package ru.lormemex.view;

import java.util.Vector;

import ru.lormemex.data.HttpFetcher;
import ru.lormemex.data.LayoutParser;
import ru.lormemex.view.block.ListBlock;
import ru.lormemex.view.item.DrawMetrics;
import ru.lormemex.view.item.Styles;
import ru.lormemex.ui.widget.MessageBar;

final class ContentLoader implements Runnable
{

	private final Dimens owner;

	private final String pid;

	ContentLoader(final Dimens owner, final String pid)
	{
		this.owner = owner;
		this.pid = pid;
	}

	public void run()
	{
		// Integer divisions of the screen size; for 240x320, marginX = 5, marginY = 5, scrollWidth
		// = 7, thumb = 5, scrollGap = 2, padding = 6, lineHeight = 3.
		Dimens.marginY = owner.getHeight() / 55;
		Dimens.marginX = owner.getWidth() / 44;

		ListBlock.scrollWidth = owner.getWidth() / 34;
		ListBlock.scrollThumbWidth = ListBlock.scrollWidth - 2;
		ListBlock.scrollGap = owner.getWidth() / 120;

		Styles.padding = ImageItem.imageGap = owner.getWidth() / 35;
		MessageBar.imageGap = ImageItem.imageGap;

		DrawMetrics.lineHeight = owner.getHeight() / 105;
		final Vector ids = new Vector();
		final Vector idsB = new Vector();
		final Vector selected = new Vector();
		try
		{
			// The parser fills ids, idsB and selected in place.
			LayoutParser.parse(HttpFetcher.download(true, pid), Dimens.getImageStore(owner), Dimens.getKeyStore(owner),
							   Dimens.getImageKeys(owner), ids, idsB, selected);
			synchronized (Dimens.lock)
			{
				Dimens.lock.setRunning(false);
			}
			// A loader that is no longer the owner's current thread, or was cancelled, returns
			// without touching the stack, keys or repaint.
			if (Thread.currentThread() == Dimens.getThread(owner)
				&& !Dimens.isCancelled(owner))
			{
				// The first selected entry becomes the top of the stack. An empty selected
				// vector would throw and end up in the catch branch.
				Dimens.getStack(owner).push(selected.elementAt(0));
				owner.getCurrentPage().layout(owner.getWidth(), owner.getHeight());
			}
			else
			{
				return;
			}
			// The key arrays are sized from the parsed vectors, and each Integer element is
			// unboxed into them.
			Dimens.setLeftKeys(owner, new int[ids.size()]);
			Dimens.setRightKeys(owner, new int[idsB.size()]);
			for (int j = 0; j < ids.size(); ++j)
			{
				Dimens.getLeftKeys(owner)[j] = ((Integer) ids.elementAt(j)).intValue();
			}
			for (int j = 0; j < idsB.size(); ++j)
			{
				Dimens.getRightKeys(owner)[j] = ((Integer) idsB.elementAt(j)).intValue();
			}
			// Clears any drag state left from the previous page.
			PageView.dragStartY = -1;
			owner.setBusy(false);
			owner.repaint();
			owner.getCurrentPage().notifySidePanel();
		}
		catch (final Throwable t)
		{
			// A failed load frees the lock too, or no page could be loaded after it.
			synchronized (Dimens.lock)
			{
				Dimens.lock.setRunning(false);
			}
			if (Thread.currentThread() == Dimens.getThread(owner)
				&& !Dimens.isCancelled(owner))
			{
				Dimens.finishLoad(owner, false, true);
				owner.repaint();
			}
			return;
		}
	}

}
