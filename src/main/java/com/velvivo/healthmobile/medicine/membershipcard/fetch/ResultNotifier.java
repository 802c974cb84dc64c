/*
 * Delivers a parse result on the main thread: a null card becomes onNotFound, any other card goes
 * to onCardLoaded with the fetcher's full list, and without a callback nothing happens.
 */
package com.velvivo.healthmobile.medicine.membershipcard.fetch;

import com.velvivo.healthmobile.medicine.membershipcard.data.MemberCardData;

class ResultNotifier implements Runnable{
	final MemberCardFetcher fetcher;
	final MemberCardData card;
	
	ResultNotifier(MemberCardFetcher fetcher, MemberCardData card){
		this.fetcher = fetcher;
		this.card = card;
	}

	@Override
	public void run() {
		if(card == null) {
			if(fetcher.callback != null) {
				fetcher.callback.onNotFound("Result Not Found");
			}
		}else if(fetcher.callback != null){
			fetcher.callback.onCardLoaded(card,fetcher.cards);
		}
	}
}
