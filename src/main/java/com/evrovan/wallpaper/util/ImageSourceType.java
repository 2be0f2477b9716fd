package com.evrovan.wallpaper.util;

/**
 * Where a previewed image list comes from; passed to ImagePreviewActivity as the "type" extra.
 */
public enum ImageSourceType {
	MY_SEARCH_OR_CATE,
	MY_DIALY,
	MY_ERJI_CATE,
	MY_SCAN,
	MY_AUTO_CHANGE,
	MY_DOWNLOAD,
	MY_ZHUSHOU,
	MY_IMPORT
}
