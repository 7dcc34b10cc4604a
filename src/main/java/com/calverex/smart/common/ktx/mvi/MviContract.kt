package com.calverex.smart.common.ktx.mvi

/** A page's state, held by BaseViewModel.uiState. */
interface IState

/** A one-off effect for the page (a toast, a loading indicator). */
interface IEffect

/** An action the page sends to its BaseViewModel. */
interface IAction

/** How a request ended (BaseRepository.executeRequest). */
enum class ReqState { Success, Fail }
