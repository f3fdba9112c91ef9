package unnamed;

final class ChildFolderTask implements Runnable {

	private final FileBrowser viewModel;

	ChildFolderTask(FileBrowser viewModel) {
		this.viewModel = viewModel;
	}

	
	public final void run() {
		// The path is read at run time, so it already includes the chosen folder.
		viewModel.loader.load(FileBrowser.getCurrentPath(viewModel));
	}
}
