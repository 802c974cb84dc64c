/*
 * Runs on the main thread after HomeCategoryTask parses and picks the callback: a null category
 * (nothing parsed) gives onFailure("No Result Found"), otherwise onCategoriesLoaded with the
 * task's categories list; with no listener set, nothing happens.
 */
package com.velvivo.healthmobile.medicine.home_screen.controller.bookservice;

import com.velvivo.healthmobile.medicine.home_screen.controller.modal.HomeCategoryModal;

class HomeCategoryResultPoster implements Runnable {
	
	final HomeCategoryTask task;
	final HomeCategoryModal category;
	
	HomeCategoryResultPoster(HomeCategoryTask task, HomeCategoryModal category) {
		this.task = task;
		this.category = category;
	}
	@Override
	public void run() {
		if (category == null) {
			if (task.listener != null) {
				task.listener.onFailure("No Result Found");
			}
		} else {
			if (task.listener != null) {
				task.listener.onCategoriesLoaded(category, task.categories);
			}
		}
	}
}
