package ipa002001.training.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import ipa002001.training.AppTestSupport;
import ipa002001.training.R;
import ipa002001.training.UIConstants;
import ipa002001.training.customviews.EndlessListView;

public class NewsAndEventsTest extends AppTestSupport {

	private EndlessListView list(NewsAndEventsActivity activity, int position) {
		View page = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
		return (EndlessListView) page.findViewById(android.R.id.list);
	}

	private static int items(EndlessListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** Scrolls to the end of the list, as a trainee's fling does, and lets it settle. */
	private static void scrollToEnd(EndlessListView list) {
		list.setSelection(list.getAdapter().getCount() - 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), list.getAdapter().getCount());
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private void pagesThrough(EndlessListView list, int pageOne, int all) throws Exception {
		waitFor(() -> items(list) == pageOne);
		scrollToEnd(list);
		waitFor(() -> items(list) == all && !list.isIsLoading());
		scrollToEnd(list);
		assertEquals(0, list.getFooterViewsCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(all, items(list));
	}

	@Test
	public void newsPagesInEachLanguageAndOpensAnItem() throws Exception {
		useLanguage(UIConstants.ENGLISH_LOCALE_SYMBOL);
		logIn("1012345678", "pass1234");
		NewsAndEventsActivity english = open(NewsAndEventsActivity.class);
		EndlessListView news = list(english, 0);
		waitFor(() -> items(news) == 10);
		scrollToEnd(news);
		waitFor(() -> items(news) == 13);
		assertEquals("Institute news 13", ((TextView) news.getAdapter().getView(12, null, news)
				.findViewById(R.id.newsTitle)).getText().toString());

		news.performItemClick(null, 12, 0);
		NewsDescriptionActivity description = next(english);
		assertEquals("Institute news 13", ((TextView) description.findViewById(R.id.newsTitle)).getText().toString());
		assertEquals("2026-11-13", ((TextView) description.findViewById(R.id.newsDate)).getText().toString());
		assertEquals("Details of institute news item 13.",
				((TextView) description.findViewById(R.id.newsDescription)).getText().toString());
		ImageView image = (ImageView) description.findViewById(R.id.newsFullImageView);
		waitFor(() -> image.getDrawable() != null);

		useLanguage(UIConstants.ARABIC_LOCALE_SYMBOL);
		EndlessListView arabic = list(open(NewsAndEventsActivity.class), 1);
		waitFor(() -> items(arabic) == 10);
		scrollToEnd(arabic);
		waitFor(() -> items(arabic) == 12);
		assertEquals("خبر المعهد 1", ((TextView) arabic.getAdapter().getView(0, null, arabic)
				.findViewById(R.id.newsTitle)).getText().toString());
	}

	@Test
	public void eventsPageUntilTheLastAndOpenAnItem() throws Exception {
		useLanguage(UIConstants.ENGLISH_LOCALE_SYMBOL);
		logIn("1098765432", "secret99");
		NewsAndEventsActivity english = open(NewsAndEventsActivity.class);
		EndlessListView events = list(english, 1);
		pagesThrough(events, 10, 12);
		events.performItemClick(null, 11, 0);
		EventsDescriptionActivity description = next(english);
		assertEquals("Institute event 12", ((TextView) description.findViewById(R.id.eventsTitle)).getText().toString());
		assertEquals("About institute event 12.",
				((TextView) description.findViewById(R.id.eventsDescription)).getText().toString());

		useLanguage(UIConstants.ARABIC_LOCALE_SYMBOL);
		EndlessListView arabic = list(open(NewsAndEventsActivity.class), 0);
		pagesThrough(arabic, 10, 11);
		assertNotNull(arabic.getAdapter().getView(10, null, arabic));
	}
}
