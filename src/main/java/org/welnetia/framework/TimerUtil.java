/*
 * Builds timers from scene2d actions, delayed or repeating, on either the GameManager stage or a
 * given stage. Each timer also goes into a shared list, so scheduleStopAll can cancel any that are
 * still pending. A one-shot callback removes itself from the list when it fires. Repeating timers
 * stay until scheduleStop or scheduleStopAll removes them.
 */
package org.welnetia.framework;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Array;

import org.welnetia.framework.ui.BaseStage;

public class TimerUtil
{
	/**
	 * Holds every live timer action; it is shared by all stages.
	 */
	private static Array<Action> timerArray = new Array<>();
	/**
	 * The DelayAction wraps a RunnableAction, so the callback runs once the delay has passed on
	 * stage time. A null runnable still lets the timer expire and leave the list.
	 */
	public static Action delayCallback(float time, final Runnable runnable)
	{
		BaseStage stage = GameManager.getStage();
		final DelayAction action = Actions.delay(time);
		RunnableAction runnableAction = new RunnableAction();
		action.setAction(runnableAction);
		runnableAction.setRunnable(new Runnable() {
			@Override
			public void run() {
				if(runnable != null)
				{
					runnable.run();
				}
				// Removes only this action, matched by identity, so an expired one-shot timer is
				// not kept.
				timerArray.removeValue(action, true);
			}
		});
		stage.addAction(action);
		timerArray.add(action);
		return action;
	}

	public static Action delayCallback(float time, final Runnable runnable, Stage stage)
	{
		final DelayAction action = Actions.delay(time);
		RunnableAction runnableAction = new RunnableAction();
		action.setAction(runnableAction);
		runnableAction.setRunnable(new Runnable() {
			@Override
			public void run() {
				if(runnable != null)
				{
					runnable.run();
				}
				timerArray.removeValue(action, true);
			}
		});
		stage.addAction(action);
		timerArray.add(action);
		return action;
	}

	/**
	 * Repeats without end: with time 2, the runnable runs at 2, 4, 6 seconds of stage time.
	 */
	public static Action scheduleRepert(float time, final Runnable runnable)
	{
		Action action = Actions.forever(Actions.delay(time,Actions.run( new Runnable() {
			@Override
			public void run() {
				if(runnable != null)
				{
					runnable.run();
				}
			}
		})));
		BaseStage stage = GameManager.getStage();
		stage.addAction(action);
		timerArray.add(action);
		return action;
	}

	public static Action scheduleRepert(float time, final Runnable runnable, Stage stage)
	{
		Action action = Actions.forever(Actions.delay(time,Actions.run( new Runnable() {
			@Override
			public void run() {
				if(runnable != null)
				{
					runnable.run();
				}
			}
		})));
		stage.addAction(action);
		timerArray.add(action);
		return action;
	}
	/**
	 * The first run happens at once, on the caller's thread; with time 2 the runs fall at 0, 2, 4.
	 */
	public static Action scheduleRepert(float time, final Runnable runnable, boolean startNow)
	{
		if(startNow && runnable != null)
		{
			runnable.run();
		}
		return scheduleRepert(time, runnable);
	}

	public static Action scheduleRepert(float time, final Runnable runnable, boolean startNow, Stage stage)
	{
		if(startNow && runnable != null)
		{
			runnable.run();
		}
		return scheduleRepert(time, runnable, stage);
	}

	// Runs once after the initial delay, then repeats every time interval
	public static Action scheduleRepert(float time, final Runnable runnable, float delay)
	{
		// With delay 1 and time 3, the first run comes at 1, then the forever part runs it at 4, 7
		// and so on.
		Action action = Actions.sequence(Actions.delay(delay,Actions.run(new Runnable() {
			@Override
			public void run() {
				if(runnable != null)
				{
					runnable.run();
				}
			}
		})),Actions.forever(Actions.delay(time,Actions.run( new Runnable() {
			@Override
			public void run() {
				if(runnable != null)
				{
					runnable.run();
				}
			}
		}))));
		BaseStage stage = GameManager.getStage();
		stage.addAction(action);
		timerArray.add(action);
		return action;
	}


	public static void scheduleStop(Action timer)
	{
		if(timer != null)
		{
			timerArray.removeValue(timer, true);
			// Stage.addAction attaches actions to the root, so the timer is removed from the root.
			GameManager.getStage().getRoot().removeAction(timer);
		}
	}

	public static void scheduleStop(Action timer, Stage stage)
	{
		if(timer != null)
		{
			timerArray.removeValue(timer, true);
			stage.getRoot().removeAction(timer);
		}
	}

	/**
	 * Timers are removed from the GameManager stage only.
	 */
	public static void scheduleStopAll()
	{
		if(timerArray.size > 0)
		{
			// The loop goes backwards because removeValue shifts later elements down, which keeps
			// the lower indices valid.
			for (int i = timerArray.size - 1; i >= 0; i--)
			{
				Action timer = timerArray.get(i);
				if(timer != null)
				{
					timerArray.removeValue(timer, true);
					GameManager.getStage().getRoot().removeAction(timer);
				}
			}
		}
	}
}
