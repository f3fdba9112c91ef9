package unnamed;

final class ParentFolderTask implements Runnable {

	private final FileBrowser viewModel;

	ParentFolderTask(FileBrowser viewModel) {
		this.viewModel = viewModel;
	}

	
	public final void run() {
		// The path is read when the thread runs, after onSelect has changed it.
		viewModel.loader.load(FileBrowser.getCurrentPath(viewModel));
	}
}
