// The toolbar tag's cells call MO() on mouse over and MU() on mouse out.
function MO() {
}
function MU() {
}
