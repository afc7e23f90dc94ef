package net.dravator.share.module;

/**
 * 腾讯微博: the OAuth state of the sign-in, from the request token to the access token.
 */
public class Comment {
	/**
	 * Shared by AuthorActivity and OauthClientWkHb; lasts as long as the process.
	 */
	public static OAuth oauth = new OAuth();

	public static class OAuth {
		public String oauth_token;
		public String oauth_token_secret;
		public String oauth_verifier;
	}
}
