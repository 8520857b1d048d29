package account

/** The player's signed-in account; its string form keys the account's last sign-in time (AuthFlow). */
interface UserAccount
