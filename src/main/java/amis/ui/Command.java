package amis.ui;

/**
 * A view change that BuilderProxy queues and runs on commit.
 */
interface Command {

  void execute();
}
