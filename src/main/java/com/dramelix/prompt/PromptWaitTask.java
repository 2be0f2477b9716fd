/*
 * Waits on PromptMain's monitor while its data source has no nodes, then sends empty message 0 to
 * its handler.
 */
package com.dramelix.prompt;

import com.dramelix.util.LogUtil;

class PromptWaitTask implements Runnable
{
	final PromptMain main;

	PromptWaitTask(PromptMain promptMain)
	{
		super();
		main = promptMain;
	}

	@Override
	public void run()
	{
		synchronized (main)
		{
			// block until the data has been loaded
			if (main.dataSource.nodes == null)
			{
				LogUtil.info("PromptMain", "Sleep");
				try
				{
					// This needs a notify on main after the nodes are set; if the wait is
					// interrupted, the trace is printed and the message is still sent.
					main.wait();
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}

			main.handler.sendEmptyMessage(0);
		}
	}
}
