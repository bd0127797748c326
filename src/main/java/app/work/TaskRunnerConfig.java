/*
 * Holds an executor and four other collaborators passed in at construction, plus a static logger.
 * It has no behaviour of its own.
 */
package app.work;

import app.compose.l_2;

import ib.q_2;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import jb.d_2;

import app.work.b_2;

import qb.c_2;

public final class TaskRunnerConfig implements b_2 {
    public static final Logger LOG = Logger.getLogger(q_2.class.getName());
    public final pb.d_2 clock;
    public final c_2 executor;
    public final Executor handler;
    public final d_2 pool;
    public final l_2 runner;

    /**
     * Parameter names differ from the fields they fill: messageHandler goes to pool, objectPool to
     * clock, and codec to executor.
     */
    public TaskRunnerConfig(Executor executor, d_2 messageHandler, l_2 runner, pb.d_2 objectPool, c_2 codec) {
        this.handler = executor;
        this.pool = messageHandler;
        this.runner = runner;
        this.clock = objectPool;
        this.executor = codec;
    }
}
