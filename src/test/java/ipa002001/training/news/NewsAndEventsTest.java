/*
 * Robolectric tests of the news and events screen, whose ViewPager holds one EndlessListView page
 * per list. items counts adapter rows minus footers. scrollToEnd imitates a fling by selecting the
 * last row, laying the list out and calling its scroll listener directly; the tests rely on that
 * call to bring the next page. pagesThrough waits for the first page, scrolls, waits for the full
 * count with no load running, then scrolls again to show that paging has stopped. Other tests open
 * an item, restore pages after the process dies and check the HTML of a web description.
 */
package ipa002001.training.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import ipa002001.training.AppTestSupport;
import ipa002001.training.Extras;
import ipa002001.training.R;
import ipa002001.training.UIConstants;
import ipa002001.training.customviews.EndlessListView;
import ipa002001.training.customviews.JustifiedWebView;
import ipa002001.training.entities.News;

public class NewsAndEventsTest extends AppTestSupport {

	private EndlessListView list(NewsAndEventsActivity activity, int position) {
		View page = activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
		return (EndlessListView) page.findViewById(android.R.id.list);
	}

	private static int items(EndlessListView list) {
		// A missing adapter counts as 0, so a wait can start before the first page arrives.
		// Footers are left out: 10 items plus one loading footer give 11 - 1 = 10.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** Scrolls to the end of the list, as a trainee's fling does, and lets it settle. */
	private static void scrollToEnd(EndlessListView list) {
		list.setSelection(list.getAdapter().getCount() - 1);
		// Robolectric draws nothing by itself, so the list is measured and laid out at a fixed
		// 480x2000. That gives it child views and a first visible position to pass to the scroll
		// callback.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		// No real touch scroll happens, so the listener is read by reflection from AbsListView's
		// mOnScrollListener field. It is called by hand, first with the visible range and total
		// count, then with the idle state.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), list.getAdapter().getCount());
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private void pagesThrough(EndlessListView list, int pageOne, int all) throws Exception {
		waitFor(() -> items(list) == pageOne);
		scrollToEnd(list);
		// isIsLoading must also be false, so that a load still in flight cannot add items after
		// this point.
		waitFor(() -> items(list) == all && !list.isIsLoading());
		// A scroll at the end after the last page must fetch nothing more. The footer is gone, and
		// once the main looper's queued work has run the count is still the same.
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
		// English news has 10 items on page one, and one scroll brings the remaining 3, so 13 in
		// all. Row 12 is the last and is titled with number 13.
		waitFor(() -> items(news) == 10);
		scrollToEnd(news);
		waitFor(() -> items(news) == 13);
		assertEquals("Institute news 13", ((TextView) news.getAdapter().getView(12, null, news)
				.findViewById(R.id.newsTitle)).getText().toString());

		// performItemClick with a null view and position 12 opens the description of that row.
		news.performItemClick(null, 12, 0);
		NewsDescriptionActivity description = next(english);
		assertEquals("Institute news 13", ((TextView) description.findViewById(R.id.newsTitle)).getText().toString());
		assertEquals("2026-11-13", ((TextView) description.findViewById(R.id.newsDate)).getText().toString());
		assertEquals("Details of institute news item 13.",
				((TextView) description.findViewById(R.id.newsDescription)).getText().toString());
		ImageView image = (ImageView) description.findViewById(R.id.newsFullImageView);
		// The image arrives after the screen opens, so its drawable is waited for instead of
		// checked at once.
		waitFor(() -> image.getDrawable() != null);

		useLanguage(UIConstants.ARABIC_LOCALE_SYMBOL);
		// In Arabic the news list is the page at position 1, not 0, and it pages from 10 to 12
		// items.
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
		// For the second trainee, English events sit at position 1 and page from 10 to 12, so row
		// 11 is the last one opened.
		pagesThrough(events, 10, 12);
		events.performItemClick(null, 11, 0);
		EventsDescriptionActivity description = next(english);
		assertEquals("Institute event 12", ((TextView) description.findViewById(R.id.eventsTitle)).getText().toString());
		assertEquals("About institute event 12.",
				((TextView) description.findViewById(R.id.eventsDescription)).getText().toString());

		useLanguage(UIConstants.ARABIC_LOCALE_SYMBOL);
		EndlessListView arabic = list(open(NewsAndEventsActivity.class), 0);
		// In Arabic the list at position 0 pages from 10 to 11 items; view 10 is its eleventh and
		// last row.
		pagesThrough(arabic, 10, 11);
		assertNotNull(arabic.getAdapter().getView(10, null, arabic));
	}

	@Test
	public void eventsPagingEndsOnAnEmptyPage() throws Exception {
		serveWithFirst("events", UIConstants.ENGLISH_LOCALE_SYMBOL, 10);
		useLanguage(UIConstants.ENGLISH_LOCALE_SYMBOL);
		logIn("1098765432", "secret99");
		try {
			// With serveWithFirst set up for English events and 10, paging must stop at 10: the
			// scroll past page one adds nothing and the footer goes away. The finally block makes
			// resetService run even when an assertion fails.
			pagesThrough(list(open(NewsAndEventsActivity.class), 1), 10, 10);
		} finally {
			resetService();
		}
	}

	@Test
	public void pagesLoadedBeforeTheProcessWasKilledComeBack() throws Exception {
		useLanguage(UIConstants.ENGLISH_LOCALE_SYMBOL);
		logIn("1098765432", "secret99");
		ActivityController<NewsAndEventsActivity> controller = Robolectric.buildActivity(NewsAndEventsActivity.class).setup();
		waitFor(() -> items(list(controller.get(), 0)) == 10 && items(list(controller.get(), 1)) == 10);
		Bundle state = new Bundle();
		controller.pause().saveInstanceState(state);
		// The saved Bundle is written to a Parcel and read back, as when the process is killed, so
		// only state that survives parcelling can return. setDataPosition(0) rewinds the parcel
		// before it is read.
		Parcel parcel = Parcel.obtain();
		state.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		state = Bundle.CREATOR.createFromParcel(parcel);

		NewsAndEventsActivity restored = Robolectric.buildActivity(NewsAndEventsActivity.class).setup(state).get();
		EndlessListView news = list(restored, 0);
		EndlessListView events = list(restored, 1);
		// Both first pages are checked at once, with no wait as in the other tests, so their items
		// have to come from the saved state.
		assertEquals(10, items(news));
		assertEquals("Institute news 1", ((TextView) news.getAdapter().getView(0, null, news)
				.findViewById(R.id.newsTitle)).getText().toString());
		assertEquals(10, items(events));
		assertEquals("Institute event 1", ((TextView) events.getAdapter().getView(0, null, events)
				.findViewById(R.id.eventsTitle)).getText().toString());
	}

	@Test
	public void webDescriptionShowsAnItemWithoutImageInArabic() throws Exception {
		useLanguage(UIConstants.ARABIC_LOCALE_SYMBOL);
		logIn("1012345678", "pass1234");
		News item = new News();
		item.setTitle("Fees");
		item.setDate("2026-11-13");
		item.setDescription("Fees drop 10% for #1 trainees");
		NewsDescriptionActivityWebView activity = open(NewsDescriptionActivityWebView.class,
				new Intent().putExtra(Extras.SELECTED_NEWS_EXTRAS, item));
		JustifiedWebView page = (JustifiedWebView) activity.findViewById(R.id.newsDescription);
		// The web view's last loadData payload is Base64, so it is decoded to read the HTML. The
		// HTML must have right-to-left direction, an empty img src for an item without an image,
		// and the description with '%' and '#' kept as typed.
		String html = new String(Base64.decode(shadowOf(page).getLastLoadData().data, Base64.DEFAULT), "UTF-8");
		assertTrue(html, html.contains("direction:rtl;color:#000000;"));
		assertTrue(html, html.contains("<img src=\"\""));
		assertTrue(html, html.contains("font-size:12.000000px;'>Fees drop 10% for #1 trainees</p>"));
	}
}
