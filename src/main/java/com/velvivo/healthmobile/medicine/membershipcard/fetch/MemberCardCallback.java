package com.velvivo.healthmobile.medicine.membershipcard.fetch;

import com.velvivo.healthmobile.medicine.loader.FetchResult;
import com.velvivo.healthmobile.medicine.membershipcard.data.MemberCardData;

import java.util.List;

/**
 * MemberCardCallback
 *
 * An interface that provides callbacks for responses from the {@link MemberCardFetcher}.
 *
 */
public interface MemberCardCallback {

	/**
	 * Delivers the card information encapsulated in {@link MemberCardData}.
	 * @param parsedCard the encapsulated data.
	 */
	public void onCardLoaded(MemberCardData parsedCard,List<MemberCardData> cards);
	

	/**
	 * Called when the response contained no card.
	 */
	public void onNotFound(String msg);

	/**
	 * Inform subscribing objects of errors returned by the request.
	 * @param error the error returned. See {@link FetchResult}.
	 */
	public void onRequestError(FetchResult error);
}
