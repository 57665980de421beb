package com.torvivel.ecard.core;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.torvivel.ecard.interfaces.FIrebaseQueryResult;

/**
 * The app's Firestore queries. Each call answers its listener once, on the main thread, with the
 * finished task.
 *
 * Collections and the fields the queries filter on:
 * UpdateInfo (documents Cards, Category, Clipart, ClipartCategory, GreetingMessage, Sticker),
 * Category, Cards (categoryId = the category's document id), ClipartCategory, Clipart,
 * GreetingMessage (categoryId = the category's document id), Sticker.
 */
public class FirebaseStoreDb {

	private static final String COLLECTION_UPDATE_INFO = "UpdateInfo";
	private static final String COLLECTION_CATEGORY = "Category";
	private static final String COLLECTION_CARDS = "Cards";
	private static final String COLLECTION_CLIPART_CATEGORY = "ClipartCategory";
	private static final String COLLECTION_CLIPART = "Clipart";
	private static final String COLLECTION_GREETING_MESSAGE = "GreetingMessage";
	private static final String COLLECTION_STICKER = "Sticker";
	private static final String FIELD_CATEGORY_ID = "categoryId";

	private final FirebaseFirestore m_db;

	/** Uses the shared client, so useEmulator must be called on it before this. */
	public FirebaseStoreDb() {
		m_db = FirebaseFirestore.getInstance();
	}

	/** One document per content type, each holding an array of {updatedAt, ...} entries. */
	public void getUpdatesInfo(FIrebaseQueryResult listener) {
		answer(m_db.collection(COLLECTION_UPDATE_INFO).get(), listener);
	}

	public void getAllCategories(FIrebaseQueryResult listener) {
		answer(m_db.collection(COLLECTION_CATEGORY).get(), listener);
	}

	/** The cards of one category, given the category's document id. */
	public void getCategoryCard(String categoryObjectId, FIrebaseQueryResult listener) {
		answer(m_db.collection(COLLECTION_CARDS).whereEqualTo(FIELD_CATEGORY_ID, categoryObjectId).get(), listener);
	}

	public void getClipArtsCategory(FIrebaseQueryResult listener) {
		answer(m_db.collection(COLLECTION_CLIPART_CATEGORY).get(), listener);
	}

	/** All cliparts; each screen keeps those whose clipartCateObjectId is its category. */
	public void getClipArtsItems(FIrebaseQueryResult listener) {
		answer(m_db.collection(COLLECTION_CLIPART).get(), listener);
	}

	/** The greeting messages of one category, given the category's document id. */
	public void getGreetingMessage(String categoryObjectId, FIrebaseQueryResult listener) {
		answer(m_db.collection(COLLECTION_GREETING_MESSAGE).whereEqualTo(FIELD_CATEGORY_ID, categoryObjectId).get(), listener);
	}

	public void getStickers(FIrebaseQueryResult listener) {
		answer(m_db.collection(COLLECTION_STICKER).get(), listener);
	}

	private static void answer(Task<QuerySnapshot> task, final FIrebaseQueryResult listener) {
		// Without an executor, the listener runs on the main thread.
		task.addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
			@Override
			public void onComplete(@NonNull Task<QuerySnapshot> completed) {
				listener.onResult(completed);
			}
		});
	}
}
