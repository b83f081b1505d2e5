// The list table's rows (CommonListTableViewModel) call openme and closeme as the mouse comes over and leaves them.
function openme(row) {
	row.bgColor = '#EEEEEE';
}
function closeme(row) {
	row.bgColor = '#FFFFFF';
}
