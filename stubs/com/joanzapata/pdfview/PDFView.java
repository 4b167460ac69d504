package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

/**
 * Plain stand-in for the PDF renderer view: it draws nothing and keeps the file and page that it
 * was asked to load.
 */
public class PDFView extends View {
	private File file;
	private int page;

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void enableSwipe(boolean enable) {
	}

	public Configurator fromFile(File file) {
		return new Configurator(file);
	}

	public class Configurator {
		private final File source;
		private int defaultPage;

		Configurator(File source) {
			this.source = source;
		}

		public Configurator defaultPage(int page) {
			defaultPage = page;
			return this;
		}

		public void load() {
			file = source;
			page = defaultPage;
			invalidate();
		}
	}
}
