package com.dramelix.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the service-number data download rests on without its server: DataFetcher's reading of the version answer. */
@RunWith(RobolectricTestRunner.class)
public class DataFetcherTest {

	@Test
	public void theVersionAnswerGivesSizeVersionAndUrlOnlyWhenItsStatusIsZero() throws Exception {
		DataFetcher fetcher = new DataFetcher();
		DataInfo info = fetcher.parseResponse(new ByteArrayInputStream(
				"{\"status\":0,\"data\":\"{\\\"size\\\":2048,\\\"version\\\":1450000000000,\\\"url\\\":\\\"http://files.example/pub.dat\\\"}\"}"
						.getBytes("UTF-8")));
		assertEquals(2048, info.getSize());
		assertEquals(1450000000000L, info.getVersion());
		assertEquals("http://files.example/pub.dat", info.getUrl());

		DataInfo refused = fetcher.parseResponse(new ByteArrayInputStream("{\"status\":1}".getBytes("UTF-8")));
		assertEquals(0, refused.getVersion());
		assertNull(refused.getUrl());
	}
}
