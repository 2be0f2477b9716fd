/*
 * Gives read access to loaded keywords as a list, a map by word, and whitelisted words.
 */
package com.evrovan.sledog.framework.message.block.keyword;

import java.util.Collection;
import java.util.Map;

public interface IKeywordService {

	Collection<DefaultKeyword> getDefaultList();

	Map<String, DefaultKeyword> getDefaultMap();

	Collection<String> getWhiteList();

}
